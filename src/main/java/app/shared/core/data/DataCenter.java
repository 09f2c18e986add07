/*
 * Base for module data classes. request marks the LiveData as loading, enqueues the call, and
 * later posts either the parsed body or a failed result. Subclasses share the repository for
 * building API clients.
 */
package app.shared.core.data;

import androidx.lifecycle.MutableLiveData;

import app.shared.core.net.result.DataResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A module's data: runs an API call and posts loading, then its result, to a LiveData.
 */
public class DataCenter {

    public AppRepository repository;

    public DataCenter(AppRepository repository) {
        this.repository = repository;
    }

    public <T> void request(final MutableLiveData<DataResult<T>> liveData, Call<DataResult<T>> call) {
        // setValue must run on the main thread, so request must be called from there. The
        // callbacks use postValue, which works from any thread.
        liveData.setValue(DataResult.<T>loading());
        call.enqueue(new Callback<DataResult<T>>() {
            @Override
            public void onResponse(Call<DataResult<T>> call, Response<DataResult<T>> response) {
                // A null body, as Retrofit gives for a non-2xx response, becomes a failed result
                // that carries the status code, for example 500.
                liveData.postValue(response.body() != null ? response.body() : DataResult.<T>failed("服务器返回错误：" + response.code()));
            }

            @Override
            public void onFailure(Call<DataResult<T>> call, Throwable t) {
                // Every transport error collapses into the same message, and the throwable is
                // dropped.
                liveData.postValue(DataResult.<T>failed("网络连接失败"));
            }
        });
    }
}
