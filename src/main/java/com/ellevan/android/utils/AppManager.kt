/*
 * Keeps a stack of live activities for the whole app by listening to activity lifecycle callbacks.
 * init must be called once with the Application. After that, each created activity is pushed and
 * each destroyed one is removed, so getTopActivity gives the most recently created activity that
 * still exists.
 */
package com.ellevan.android.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

class AppManager private  constructor() : Application.ActivityLifecycleCallbacks{

    companion object{

        private var instance: AppManager? = null

        /**
         * Lazily builds the single instance with double-checked locking on the class object, so
         * callers on any thread get the same AppManager.
         */
        fun get() : AppManager {
            if(instance == null){
                synchronized(AppManager::class.java){
                    if(instance == null){
                        instance = AppManager()
                    }
                }
            }

            return instance!!
        }
    }

    /**
     * Ordered by creation only; resuming an activity does not move it.
     */
    private val activityStack: Stack<Activity> = Stack<Activity>()

    // 添加 Activity 到堆栈
    fun addActivity(activity: Activity) {
        synchronized(this) {
            activityStack.add(activity)
        }
    }

    // 移除指定 Activity
    fun removeActivity(activity: Activity) {
        synchronized(this) {
            activityStack.remove(activity)
        }
    }

    /**
     * Stack.peek throws on an empty stack, so this returns null before init or after every
     * activity is destroyed.
     */
    fun getTopActivity(): Activity? {
        return try {
            activityStack.peek()
        } catch (ex: Exception) {
            null
        }
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        addActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {

        removeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

}
