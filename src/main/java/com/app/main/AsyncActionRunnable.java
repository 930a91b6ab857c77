package com.app.main;

import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

import data.ResultData;

import events.Status;

import handler.ResponseDispatcher;

import request.ApiRequest;

import web.WebUrl;

/**
 * Runs one of three jobs picked by selector; first and second must have the types the chosen case
 * casts to.
 */
public final class AsyncActionRunnable implements Runnable {
    public final int selector;
    public final Object first;
    public final Object second;

    public AsyncActionRunnable(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                AtlasActivity$3 callback = (AtlasActivity$3) first;
                String url = (String) second;
                ApiRequest request = new ApiRequest();
                // The request URL is a decoded prefix plus url with every occurrence of a decoded
                // substring removed. The callback still gets the untouched url.
                request.url = WebUrl.parse(AtlasActivity$3.decodeText("1c15090d") + url.replace(AtlasActivity$3.decodeText("28"), ""));
                request.build().enqueue(new AtlasFileCallback(callback, url));
                return;
            }
            case 1: {
                ResponseDispatcher.Entry request = (ResponseDispatcher.Entry) first;
                ResultData outside = (ResultData) second;
                int status = Status.code;
                request.listener.deliver(outside);
                return;
            }
            default: {
                // Any selector other than 0 or 1 lands here.
                BannerViewPager.ﺯﺵتﻝ((BannerViewPager) first, (List) second);
                return;
            }
        }
    }
}
