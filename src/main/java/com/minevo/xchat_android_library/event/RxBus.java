/*
 * Provides one app-wide event bus. post pushes objects into a single serialized PublishProcessor,
 * and toObservable filters that stream by class. Subscribers therefore receive only matching
 * events posted after they subscribe.
 */
package com.minevo.xchat_android_library.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    /**
     * PublishProcessor 发布消费者
     */
    private final FlowableProcessor<Object> subject = PublishProcessor.create().toSerialized();

    private RxBus() {}

    /**
     * The holder defers creating the instance until getInstance first runs, relying on JVM class
     * initialization to construct it once.
     */
    private static class InstanceHolder {

        private static final RxBus instance = new RxBus();
    }

    public static RxBus getInstance() {
        return InstanceHolder.instance;
    }

    public void post(Object object) {
        new io.reactivex.subscribers.SerializedSubscriber<>(subject).onNext(object);
    }

    /**
     * 返回⼀个指定类型的 Flowable 实例
     */
    public <T> Flowable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
