/*
 * LitePal needs the no-argument constructor to create instances when it loads rows. Neither field
 * has a getter here.
 */
package com.dalmedor.ccgg.bean.service;

import org.litepal.crud.LitePalSupport;

//本地来电号码库，每行一个号码和它的主人
public class AllPersonInfoBean extends LitePalSupport {
    private String tel;
    private String name;

    public AllPersonInfoBean() {
    }

    public AllPersonInfoBean(String tel, String name) {
        this.tel = tel;
        this.name = name;
    }
}
