package com.welrovel.bill.http.httpUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback without the Call argument: HttpManager hands it to enqueue, and the screens
 * implement the two short forms.
 */
public abstract class MyCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(Throwable t);
}
