// Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.builder.GetBuilder): a GET of the url as given.
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request request() {
        return new Request.Builder().url(url).get().build();
    }
}
