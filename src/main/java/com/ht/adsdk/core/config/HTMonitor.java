/*
 * Keeps process-wide static counters and timestamps shared by the ad code: how many activities and
 * ads are active, when an ad last showed, and how many scheduler ticks have passed.
 * isRunningForeground resets negative counters to zero before it reads them. isScheduleReady
 * combines the tick count with the timing mode and period taken from
 * AdConfigHolder.gmUnitIdConfig.
 */
package com.ht.adsdk.core.config;

import com.ht.adsdk.core.constants.AppConst;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告系统监控
 */
public class HTMonitor {

    public static boolean adLoading = false;

    public static AtomicInteger activityCount = new AtomicInteger(0);

    public static AtomicInteger activeAdCount = new AtomicInteger(0);

    public static long adLastShowTime = 0L;

    public static long appStopTimeMillis = 0L;

    public static int timingAdShowTimes = 0;

    public static int scheduleTimes = 0;

    /**
     * 判断app是否在前台
     *
     * @return true 前台 false 后台
     */
    public static boolean isRunningForeground() {
        // Resets negative counts to zero so that later increments start from zero again.
        // isRunningBackground does no such reset and counts a negative count as background.
        if (activityCount.get() < 0) {
            activityCount.set(0);
        }
        if (activeAdCount.get() < 0) {
            activeAdCount.set(0);
        }
        return activityCount.get() > 0;
    }

    /**
     * 判断app是否在后台
     *
     * @return true 后台 false 前台
     */
    public static boolean isRunningBackground() {
        return activityCount.get() <= 0;
    }

    /**
     * 按定时拉广告模式判断是否到达拉起广告的时机
     */
    public static boolean isScheduleReady() {
        if (AdConfigHolder.gmUnitIdConfig.getTimingAdModel().equals(AdUnitIdConfig.TimingAdModel.FRIENDLY)) {
            // Converts the period into ticks. For example, with a 30 s period and a 1000 ms tick
            // this gives 30, so the check passes on ticks 30, 60 and so on, but only while no ad
            // is active.
            long scheduleReadyPeriod = (AdConfigHolder.gmUnitIdConfig.getTimingInterPeriod() * 1000) / AppConst.SCHEDULE_TIME_PERIOD;
            if (activeAdCount.get() == 0 && scheduleTimes > 0 && scheduleTimes % scheduleReadyPeriod == 0) {
                return true;
            }
            return false;
        }
        if (scheduleTimes * AppConst.SCHEDULE_TIME_PERIOD >= AdConfigHolder.gmUnitIdConfig.getTimingInterPeriod() * 1000) {
            if (AdConfigHolder.gmUnitIdConfig.getTimingAdModel().equals(AdUnitIdConfig.TimingAdModel.VIOLENCE)) {
                long scheduleReadyPeriod = (AdConfigHolder.gmUnitIdConfig.getTimingInterPeriod() * 1000) / AppConst.SCHEDULE_TIME_PERIOD;
                return activeAdCount.get() == 0 && scheduleTimes % scheduleReadyPeriod == 0;
            } else if (AdConfigHolder.gmUnitIdConfig.getTimingAdModel().equals(AdUnitIdConfig.TimingAdModel.GENTLE)) {
                // Checks wall-clock time since the last show instead of tick multiples.
                return activeAdCount.get() == 0 && System.currentTimeMillis() - adLastShowTime >= AdConfigHolder.gmUnitIdConfig.getTimingInterPeriod() * 1000;
            }
        }
        return false;
    }
}
