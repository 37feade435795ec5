/*
 * Holds a list of popular entries, each carrying only a name. The list is null until setHostList
 * is called.
 */
package com.dalmedor.ccgg.bean.search;

import java.util.List;

public class HotBean {
    private List<HostListBean> hostList;

    public List<HostListBean> getHostList() {
        return hostList;
    }

    public void setHostList(List<HostListBean> hostList) {
        this.hostList = hostList;
    }

    /**
     * Not the same type as SearchModel.HotBean, which is a list item with a title.
     */
    public static class HostListBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
