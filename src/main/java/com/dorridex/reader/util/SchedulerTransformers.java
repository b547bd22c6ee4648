/*
 * Gives a FlowableTransformer, used with compose, that subscribes upstream on a priority-20
 * scheduler from the shared PriorityScheduler and delivers results on the Android main thread.
 * Each call builds a new scheduler over the same queue and threads.
 */
package com.dorridex.reader.util;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.dorridex.reader.component.PriorityScheduler;

public class SchedulerTransformers {

    public static  <T> FlowableTransformer<T, T> applySchedulers() {

        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {

                return upstream.subscribeOn(PriorityScheduler.getInstance().createScheduler(20))
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
