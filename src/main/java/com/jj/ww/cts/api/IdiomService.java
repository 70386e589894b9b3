/*
 * Retrofit interface for the idiom lookup: a GET to idioms/query, relative to the base URL, parsed
 * into IdiomResponse.
 */
package com.jj.ww.cts.api;

import com.jj.ww.cts.model.IdiomResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IdiomService {
    // 成语查询：wd 为要查询的成语，key 为接口密钥
    @GET("idioms/query")
    Call<IdiomResponse> queryIdiom(@Query("wd") String word, @Query("key") String key);
}
