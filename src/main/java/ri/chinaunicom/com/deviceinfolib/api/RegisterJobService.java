package ri.chinaunicom.com.deviceinfolib.api;

import android.app.job.JobParameters;
import android.app.job.JobService;

import ri.chinaunicom.com.deviceinfolib.thread.RegisterThread;

/**
 * The periodic job that DeviceManager schedules: registers the device record again. The job stays
 * running until the register thread has posted.
 */
public class RegisterJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        new RegisterThread(this) {
            @Override
            public void run() {
                super.run();
                jobFinished(params, false);
            }
        }.start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
