/*
 * Groups two search list item types for a multi-type list: popular entries with a title, and
 * recent entries that add a target URL and an id. Both report SEARCH_CONTENT with a span of 1, so
 * a list treats them as one view type.
 */
package com.dalmedor.ccgg.bean.search;

import com.dalmedor.ccgg.bean.base.MultipleItem;

public class SearchModel {

    //最近搜索的条目
    public static class LastedBean extends SearchModel.HotBean {
        /**
         * Write-only here: it has a setter but no getter.
         */
        private String targetUrl;
        private int id;

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        /**
         * Only the recent entry carries an id. A plain HotBean has no id.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    //热门搜索的条目
    public static class HotBean implements MultipleItem {
        private String title;

        @Override
        public int getItemType() {
            return SearchItemType.SEARCH_CONTENT;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
