/*
 * Wraps a java.util.Timer that runs a task from the supplied factory immediately and then every
 * period milliseconds, 1000 by default. The isTiming flag makes a second startTimer a no-op while
 * running and makes endTimer a no-op when stopped. If shouldSetTimer is false, startTimer never
 * schedules anything.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import java.util.Timer;

public class MediastreamCustomTimer
{
    private Timer timer;
    private boolean shouldSetTimer;
    private long period = 1000;
    private MediastreamICustomTaskFactory taskFactory;
    private boolean isTiming = false;

    public MediastreamCustomTimer(MediastreamICustomTaskFactory taskFactory, boolean shouldSetTimer)
    {
        this.taskFactory = taskFactory;
        this.shouldSetTimer = shouldSetTimer;
    }

    public MediastreamCustomTimer(MediastreamICustomTaskFactory taskFactory, boolean shouldSetTimer,long period)
    {
        this(taskFactory,shouldSetTimer);
        this.period = period;
    }

    public void startTimer()
    {
        if(shouldSetTimer && !isTiming)
        {
            // A fresh Timer is built on every start because a cancelled Timer cannot be scheduled
            // again.
            this.timer = new Timer();
            // A new task is requested each time because a TimerTask instance can be scheduled only
            // once.
            this.timer.schedule(taskFactory.getNewTask(),0,period);
            this.isTiming = true;
        }
    }

    public void endTimer()
    {
        if(this.isTiming)
        {
            this.timer.cancel();
            this.timer.purge();
            this.isTiming = false;
        }
    }
}
