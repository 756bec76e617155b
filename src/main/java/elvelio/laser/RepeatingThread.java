/*
 * Calls the given activity's onTick over and over on its own thread, sleeping interval ms between
 * calls, until setRunning(false) is seen. A negative interval keeps the 16 ms default, and an
 * exception in one pass is dropped so the loop goes on.
 */
package elvelio.laser;

public class RepeatingThread extends Thread {

    private long interval = 16L;
    private volatile boolean running = true;
    private GameActivity task = null;

    public RepeatingThread(GameActivity task, long interval) {
        this.task = task;

        if (interval >= 0) {
            this.interval = interval;
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            try {
                if (task != null) {
                    //Run the task which is supposed to be repeating
                    task.onTick();
                }

                Thread.sleep(interval);
            } catch (Exception e) {
            }
        }
    }

}
