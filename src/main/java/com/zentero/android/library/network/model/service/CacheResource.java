/*
 * Runs a cache-then-network load for one value of type T and reports each stage as a Resource
 * through a single MediatorLiveData. asLiveData marks the result loading, waits for the first
 * value from loadFromDb, and asks shouldFetch whether that cached value is enough; if so, the
 * database source keeps feeding success values, otherwise fetchFromNetwork takes over. The network
 * path keeps showing cached values as loading and calls createCall. It saves a zero-code body
 * through saveCallResult on an IO thread, then rereads the database on the main thread and reports
 * success; otherwise it reports an error with the body's code or -1.
 */
package com.zentero.android.library.network.model.service;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zentero.android.library.network.model.NetBody;
import com.zentero.android.library.network.model.Resource;
import com.zentero.android.library.network.utils.NetLogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * CacheResource
 * 封装网络缓存请求
 */
public abstract class CacheResource<T> {

    //接收结果的数据
    private MediatorLiveData<Resource<T>> resultLiveData = new MediatorLiveData<>();
    /**
     * Eight hours in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000, which is small enough to
     * compute as an int without overflow before widening to long.
     */
    private long cacheTimeoutMillis = 8 * 60 * 60 * 1000;

    public CacheResource() {
    }

    /**
     * 以LiveData的形式返回
     */
    public LiveData<Resource<T>> asLiveData() {
        //将自己的状态改成Loading
        resultLiveData.setValue(Resource.loading(null));
        //从数据库中获取数据
        final LiveData<T> dbSource = loadFromDb();
        // Only the first database emission is used to decide; the observer removes itself at once,
        // so later emissions neither rerun shouldFetch nor start a second fetch.
        resultLiveData.addSource(dbSource, data -> {
            // Removal must come before dbSource is added again below, because MediatorLiveData
            // rejects adding a source that is already registered with a different observer.
            resultLiveData.removeSource(dbSource);
            if (shouldFetch(data)) {//是否需要从网络获取数据
                fetchFromNetwork(dbSource);
            } else {
                // When the cache is enough, every database value from here on, including the
                // current one handed to the new observer while the mediator is active, is reported
                // as success with code 0.
                resultLiveData.addSource(dbSource, newData -> {
                    resultLiveData.setValue(Resource.success(newData, 0));
                });
            }
        });
        // Returned before any data arrives; callers must observe it, since MediatorLiveData only
        // observes its sources, and so starts loadFromDb's flow, while it has active observers.
        return resultLiveData;
    }

    private void fetchFromNetwork(final LiveData<T> dbSource) {
        NetLogUtils.debug("createCall >> ");
        // createCall runs once per fetch; no scheduler is applied to it here, so the returned
        // Observable alone decides which thread the subscribe callbacks below run on.
        Observable<NetBody<T>> apiResponse = createCall();
        //在通知结果之前添加一个加载源，让UI知道当前处于Loading的状态
        resultLiveData.addSource(dbSource, newData ->
                resultLiveData.setValue(Resource.loading(newData)));
        //获取来自网络的结果，并添加一个观察者
        apiResponse.subscribe(newBody -> {

            //先移除数据库源
            resultLiveData.removeSource(dbSource);
            // A null body is reported as an error with code -1, and the database is not touched.
            if (newBody != null) {
                // Saving runs inside this inner Observable on an IO thread, and the result is
                // handled on the main thread, so saveCallResult may block while LiveData updates
                // stay on the main thread.
                io.reactivex.Observable.create(emitter -> {
                    // Only code 0 counts as success and is persisted; any other code is passed
                    // through unsaved so the main-thread handler can report it.
                    if (newBody.code == 0) {
                        NetLogUtils.debug("saveCallResult >> " + newBody.data);
                        //保存当前数据到数据库中
                        saveCallResult(newBody);
                        emitter.onNext(newBody);
                    } else {
                        emitter.onNext(newBody);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            // Observable.create is untyped here, so each item arrives as Object
                            // and is cast back to NetBody.
                            if (data instanceof NetBody) {
                                if (((NetBody) data).code == 0) {
                                    //成功的情况
                                    NetLogUtils.debug("fetchFromNetwork --> SUCCESS " + ((NetBody) data).data);
                                    // A fresh loadFromDb LiveData is attached instead of dbSource,
                                    // so the saved data is reread and each later change to it
                                    // keeps producing success.
                                    resultLiveData.addSource(loadFromDb(), newData -> {
                                        NetLogUtils.debug("fetchFromNetwork --> loadFromDb --> SUCCESS  " + newData);
                                        resultLiveData.setValue(Resource.success(newData, 0));
                                    });
                                } else {
                                    NetLogUtils.debug("fetchFromNetwork --> error{ The response code is not success code } " + ((NetBody) data).code);
                                    //失败的情况--code != 0，直接移除原有的源回调
                                    resultLiveData.removeSource(dbSource);
                                    // The server's message and code are passed on with no data;
                                    // for example, code 401 yields Resource.error(message, null,
                                    // 401).
                                    resultLiveData.setValue(Resource.error(((NetBody) data).message, null, ((NetBody) data).code));
                                }

                            } else {
                                NetLogUtils.debug("fetchFromNetwork --> error{ 数据实体转换异常 } " + data);
                                resultLiveData.removeSource(dbSource);
                                resultLiveData.setValue(Resource.error(null, null, -1));
                            }
                        }, throwable -> {
                            NetLogUtils.debug("fetchFromNetwork --> error{ 抛出异常信息： " + (throwable == null ? "" : throwable.getMessage()) + " } ");
                            resultLiveData.removeSource(dbSource);
                            // Subclasses may override logError; the default only writes the
                            // message at verbose level.
                            logError(throwable);
                            resultLiveData.setValue(Resource.error(null, null, -1));
                        });

            } else {
                //返回实体为空的情况
                resultLiveData.removeSource(dbSource);
                resultLiveData.setValue(Resource.error(null, null, -1));
                NetLogUtils.debug("fetchFromNetwork --> error{ json 解析实体为 null } ");

            }
        }, throwable -> {
            // A failure of the network call itself is reported the same way as a null body, with
            // code -1.
            NetLogUtils.debug("fetchFromNetwork --> error{ 抛出异常信息： " + (throwable == null ? "" : throwable.getMessage()) + " } ");
            resultLiveData.removeSource(dbSource);
            logError(throwable);
            resultLiveData.setValue(Resource.error(null, null, -1));
        });
    }

    /**
     * Default error hook: it logs the throwable's message, or an empty message when the throwable
     * is null.
     */
    protected void logError(Throwable throwable) {
        if (throwable != null) {
            NetLogUtils.verbose("throwable:" + throwable.getMessage());
        } else {
            NetLogUtils.verbose("throwable:");
        }
    }

    /**
     * 从网络中获取数据的调用
     */
    protected abstract Observable<NetBody<T>> createCall();

    /**
     * 将数据保存到数据库中
     */
    protected abstract void saveCallResult(@NonNull NetBody<T> item);

    /**
     * 从数据库中获取数据
     */
    protected abstract LiveData<T> loadFromDb();

    /**
     * 是否需要从网络中获取数据
     */
    protected abstract boolean shouldFetch(@Nullable T data);
}
