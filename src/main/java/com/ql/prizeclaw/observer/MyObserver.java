/*
 * RxJava Observer base whose completion handler does nothing; subclasses still implement
 * onSubscribe, onNext and onError.
 */
package com.ql.prizeclaw.observer;

import io.reactivex.Observer;

/**
 * 不关心完成回调的 Observer
 */
public abstract class MyObserver<T> implements Observer<T> {

    @Override
    public void onComplete() {
    }
}
