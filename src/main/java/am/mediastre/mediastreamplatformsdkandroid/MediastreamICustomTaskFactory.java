package am.mediastre.mediastreamplatformsdkandroid;

import java.util.TimerTask;

/**
 * Supplies MediastreamCustomTimer with a fresh task on each start: a TimerTask runs only once.
 */
public interface MediastreamICustomTaskFactory {

    TimerTask getNewTask();
}
