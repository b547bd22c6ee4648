package zlc.season.rxdownload3;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;

/**
 * Stand-in for rxdownload3's RxDownload (the library is not served by Maven): downloads each
 * mission's url over okhttp into savePath/saveName and reports its Status. Missions are kept in
 * memory for the life of the process. A stopped or failed mission resumes with a Range request
 * from the bytes already saved (from the start again if the server ignores the range).
 */
public final class RxDownload {
    public static final RxDownload INSTANCE = new RxDownload();

    private static final String TAG = "RxDownload";
    /** Least time between two Downloading statuses of one mission. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final OkHttpClient client = new OkHttpClient();
    private final Map<Mission, Task> tasks = new LinkedHashMap<>();

    private RxDownload() {
    }

    /**
     * Adds the mission if it is new and returns its status stream, which starts with the current
     * status. With autoStart a mission that is not running or finished starts.
     */
    public Flowable<Status> create(Mission mission, boolean autoStart) {
        Task task = taskOf(mission);
        if (autoStart) task.start();
        return task.statuses.onBackpressureLatest();
    }

    public Maybe<Object> start(Mission mission) {
        return Maybe.fromAction(() -> taskOf(mission).start());
    }

    public Maybe<Object> stop(Mission mission) {
        return Maybe.fromAction(() -> taskOf(mission).stop());
    }

    /**
     * Stops the mission and forgets it; with deleteFile the saved file goes too.
     */
    public Maybe<Object> delete(Mission mission, boolean deleteFile) {
        return Maybe.fromAction(() -> {
            Task task;
            synchronized (tasks) {
                task = tasks.remove(mission);
            }
            if (task != null) {
                task.stop();
                task.statuses.onComplete();
            }
            if (deleteFile) {
                new File(mission.getSavePath(), mission.getSaveName()).delete();
            }
        });
    }

    public Maybe<Object> startAll() {
        return Maybe.fromAction(() -> {
            for (Task task : allTasks()) task.start();
        });
    }

    public Maybe<Object> stopAll() {
        return Maybe.fromAction(() -> {
            for (Task task : allTasks()) task.stop();
        });
    }

    /**
     * All missions in the order they were added.
     */
    public Maybe<List<Mission>> getAllMission() {
        return Maybe.fromCallable(() -> {
            List<Mission> missions = new ArrayList<>();
            for (Task task : allTasks()) missions.add(task.mission);
            return missions;
        });
    }

    private Task taskOf(Mission mission) {
        synchronized (tasks) {
            Task task = tasks.get(mission);
            if (task == null) {
                task = new Task(mission);
                tasks.put(mission, task);
            }
            return task;
        }
    }

    private List<Task> allTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    private final class Task {
        final Mission mission;
        final FlowableProcessor<Status> statuses = BehaviorProcessor.<Status>create().toSerialized();
        private Status status = new Normal(new Status(0, 0));
        /** The running request; null while the mission does not run. */
        private Call call;

        Task(Mission mission) {
            this.mission = mission;
            statuses.onNext(status);
        }

        synchronized void start() {
            if (!(status instanceof Normal || status instanceof Suspend || status instanceof Failed)) return;
            File file = new File(mission.getSavePath(), mission.getSaveName());
            // Only a mission that ran before resumes; a new one overwrites what is there.
            long saved = status instanceof Normal || !file.exists() ? 0 : file.length();
            Request.Builder request = new Request.Builder().url(mission.getUrl());
            if (saved > 0) request.header("Range", "bytes=" + saved + "-");
            Call started = client.newCall(request.build());
            call = started;
            update(started, new Waiting(status));
            Schedulers.io().scheduleDirect(() -> download(started, file));
        }

        synchronized void stop() {
            if (call == null) return;
            Call running = call;
            running.cancel();
            update(running, new Suspend(status));
            call = null;
        }

        /**
         * Publishes a status of the given request; a request that was stopped or replaced
         * publishes nothing more.
         */
        synchronized void update(Call from, Status next) {
            if (call != from) return;
            status = next;
            if (next instanceof Succeed || next instanceof Failed) call = null;
            statuses.onNext(next);
        }

        private void download(Call started, File file) {
            long downloaded = 0;
            long total = 0;
            try (Response response = started.execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                ResponseBody body = response.body();
                boolean append = response.code() == 206;
                downloaded = append ? file.length() : 0;
                total = body.contentLength() < 0 ? 0 : downloaded + body.contentLength();
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                long lastUpdate = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // A stopped request writes nothing more, so a restart resumes from a settled file.
                        synchronized (this) {
                            if (call != started) throw new IOException("stopped");
                            out.write(buffer, 0, read);
                        }
                        downloaded += read;
                        long now = System.currentTimeMillis();
                        if (now - lastUpdate >= PROGRESS_INTERVAL_MS) {
                            lastUpdate = now;
                            update(started, new Downloading(new Status(downloaded, total)));
                        }
                    }
                }
                update(started, new Succeed(new Status(downloaded, total == 0 ? downloaded : total)));
            } catch (IOException e) {
                if (!started.isCanceled()) Log.w(TAG, "download failed: " + mission.getUrl(), e);
                update(started, new Failed(new Status(downloaded, total)));
            }
        }
    }
}
