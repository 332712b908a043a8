package ri.chinaunicom.com.deviceinfolib.api;

import android.app.job.JobParameters;
import android.app.job.JobService;

import ri.chinaunicom.com.deviceinfolib.thread.RegisterThread;

/** The periodic job that DeviceManager schedules: registers the device record again. */
public class RegisterJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new RegisterThread(this).start();
        // Returning false marks the job finished at once while the thread keeps running. The
        // system neither waits for it nor reschedules it.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
