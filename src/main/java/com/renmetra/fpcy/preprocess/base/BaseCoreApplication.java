/*
 * Application base that keeps process-wide statics: the application Context, a main-thread
 * Handler, the current instance and a stack of open FragmentActivity objects. All of them are set
 * in onCreate and read through getters, so the stack methods need onCreate to have run first.
 * Callers push and remove activities, and exitApp finishes whatever is still on the stack.
 */
package com.renmetra.fpcy.preprocess.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;

import com.frame.core.base.log.Logger;

import java.util.Stack;

/**
 *  Application基类
 */
public abstract class BaseCoreApplication extends MultiDexApplication {

    private static final String TAG = "BaseApplication";

    /**
     * 全局Context
     */
    private static Context appContext;
    /**
     * 主线程Handler
     */
    private static Handler mainHandler;
    /**
     * 当前实例
     */
    private static BaseCoreApplication instance;
    /**
     * activity栈
     */
    private static Stack<FragmentActivity> activityStack;

    @Override
    public void onCreate() {
        // Logger and instance are set before super.onCreate so code run by the parent's onCreate
        // can already log and reach getInstance.
        Logger.init(new Logger.Config());
        instance = this;
        super.onCreate();
        activityStack = new Stack<>();
        appContext = getApplicationContext();
        // An Application's onCreate runs on the main thread, so this Handler posts to the main
        // looper.
        mainHandler = new Handler();
    }


    public static BaseCoreApplication getInstance() {
        return instance;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取主线程Handler
     *
     * @return 主线程Handler
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * activity 入栈
     *
     * @param activity 当前activity
     */
    public void addActivity(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        activityStack.push(activity);
    }

    /**
     * 获取activity栈
     *
     * @return activity栈
     */
    private Stack<FragmentActivity> getActivityStack() {
        return activityStack;
    }

    /**
     * 获取顶层的activity
     *
     * @return activity
     */
    public FragmentActivity getTopActivity() {
        if (activityStack.empty()) {
            return null;
        }
        return activityStack.peek();
    }

    /**
     * 移除activity
     *
     * @param activity 当前activity
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Stack.remove takes out only the first matching entry, so an activity pushed twice stays
        // on once.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    /**
     * 退出应用
     *
     * @param killProcess 是否需要kill进程
     */
    public void exitApp(boolean killProcess) {
        if (!activityStack.empty()) {
            // Activities already finishing are skipped. The stack is cleared after the loop
            // because removing inside a for-each would throw ConcurrentModificationException.
            for (Activity activity : activityStack) {
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
            activityStack.clear();
        }
        if (killProcess) {
            // With false the process keeps running with an empty stack.
            System.exit(0);
        }

    }

}
