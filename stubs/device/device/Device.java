/*
 * Stand-in for the device (test scope): plays the phone that the app runs on under Robolectric.
 * External storage is the folder /sdcard (emptied for each Device; a private mount there isolates a run) with /storage/emulated/0
 * leading to it; media files there get their real facts (Debian's ffprobe; the first picture from ffmpeg)
 * registered with Robolectric's MediaMetadataRetriever, MediaPlayer and VideoView, and rows in the
 * MediaStore (MediaStoreRows). Its loop runs what the app starts as a phone would: activities (a back stack
 * with results), services, broadcasts to the manifest's receivers (the main looper), the media scanner,
 * and waits for the app's worker threads. It also saves a picture of the screen.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class Device {

    public static final File SDCARD = new File("/sdcard");
    private static final String MIME = " mp4 video/mp4 m4v video/mp4 3gp video/3gpp mkv video/x-matroska webm video/webm"
            + " avi video/avi mov video/quicktime flv video/x-flv mp3 audio/mpeg m4a audio/mp4 aac audio/aac"
            + " wav audio/x-wav ogg audio/ogg amr audio/amr flac audio/flac";

    /** What ffprobe tells of a media file. */
    public static class Facts {
        public long ms;
        public int width, height, rotation;
        public boolean video, audio;
        public String title, album, artist;
    }

    /** An activity on the back stack, with the one it reports its result to. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Screen parent;
        int requestCode;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents the app sent to other apps (players, shares, links). */
    public final List<Intent> elsewhere = new ArrayList<>();
    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<VideoView, String> prepared = new WeakHashMap<>();
    private final Map<String, Long> known = new HashMap<>();
    private final Set<String> scanned = new HashSet<>();
    private final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
    private int startId, calm;

    /** A phone with empty external storage, the storage permissions granted and an empty media store. */
    public Device() throws IOException {
        Files.createDirectories(SDCARD.toPath());
        link(new File("/storage/emulated/0").toPath(), SDCARD.toPath());
        Path root = SDCARD.toPath().toRealPath();
        try (Stream<Path> s = Files.walk(root)) {
            s.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root)).forEach(p -> p.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildContentProvider(MediaStoreRows.class).create("media");
        DataSource.setFileDescriptorTransform(Device::fdKey);
    }

    private static void link(Path link, Path target) throws IOException {
        if (!Files.exists(link, java.nio.file.LinkOption.NOFOLLOW_LINKS)) Files.createSymbolicLink(Files.createDirectories(link.getParent()).resolve(
                link.getFileName()), target);
    }

    // ---- media ----

    /** Copies a folder of media to /sdcard/<its name>/ and scans it; returns the copy. */
    public File addMedia(File folder) throws IOException {
        Path from = folder.toPath(), to = new File(SDCARD, folder.getName()).toPath();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        scan();
        return to.toFile();
    }

    /** The media scanner: registers every new or changed media file under /sdcard (outputs too). */
    public void scan() {
        scan(SDCARD);
    }

    private void scan(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) scan(c);
        } else if (mime(f) != null && !Long.valueOf(f.lastModified()).equals(known.put(f.getPath(), f.lastModified()))) {
            register(f);
        }
    }

    private static String mime(File f) {
        String name = f.getName().toLowerCase();
        int i = MIME.indexOf(" " + name.substring(name.lastIndexOf('.') + 1) + " ");
        return i < 0 ? null : MIME.substring(i + 1).split(" ")[1];
    }

    /** Facts for the retriever (path and file:// uri), the player, and a MediaStore row unless hidden. */
    private void register(File f) {
        Facts x = probe(f);
        if (x == null) return;
        String path = f.getPath(), mime = mime(f), name = f.getName();
        boolean turned = x.rotation % 180 != 0;
        Bitmap frame = x.video ? frame(f) : null;
        if (x.video && frame == null) {
            frame = Bitmap.createBitmap(turned ? x.height : x.width, turned ? x.width : x.height, Bitmap.Config.ARGB_8888);
        }
        for (String key : new String[]{path, Uri.fromFile(f).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + x.ms);
            ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, mime);
            if (x.audio) ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            if (x.video) {
                ShadowMediaMetadataRetriever.addMetadata(key, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        "" + x.rotation);
                // Frames are registered only at times -1, 0 and 1, so the retriever gives no frame
                // for any other time, unlike the platform, which decodes a frame at any time.
                for (long t = -1; t <= 1; t++) ShadowMediaMetadataRetriever.addFrame(key, t, frame);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(key), new ShadowMediaPlayer.MediaInfo((int) x.ms, 0));
        }
        if (path.contains("/.")) return;
        File dir = f.getParentFile();
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", x.title != null ? x.title : name.substring(0, name.lastIndexOf('.')));
        v.put("album", x.album != null ? x.album : dir.getName());
        v.put("artist", x.artist != null ? x.artist : "<unknown>");
        v.put("bucket_id", dir.getPath().toLowerCase().hashCode());
        v.put("bucket_display_name", dir.getName());
        v.put("datetaken", f.lastModified());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        v.put("duration", x.ms);
        v.put("_size", f.length());
        v.put("mime_type", mime);
        v.put("width", x.width);
        v.put("height", x.height);
        Uri uri = mime.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        app.getContentResolver().delete(uri, "_data=?", new String[]{path});
        app.getContentResolver().insert(uri, v);
    }

    /** The first picture of a video as the platform decodes it (turned upright), or null. */
    private static Bitmap frame(File f) {
        try {
            byte[] png = run("ffmpeg", "-v", "error", "-i", f.getPath(), "-frames:v", "1", "-c:v", "png", "-f", "image2",
                    "pipe:1");
            return BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** A file descriptor's key for the media classes: the /sdcard path of the file it reads (so Glide opens them). */
    private static String fdKey(FileDescriptor fd, long offset) {
        try {
            Field n = FileDescriptor.class.getDeclaredField("fd");
            n.setAccessible(true);
            Path p = Files.readSymbolicLink(new File("/proc/self/fd/" + n.getInt(fd)).toPath());
            Path root = SDCARD.toPath().toRealPath();
            String path = p.startsWith(root) ? new File(SDCARD, root.relativize(p).toString()).getPath() : p.toString();
            return offset == 0 ? path : path + "@" + offset;
        } catch (ReflectiveOperationException | IOException e) {
            return fd + "@" + offset;
        }
    }

    /** ffprobe's facts of a file, or null when it is no media. */
    public static Facts probe(File f) {
        String out;
        try {
            out = new String(run("ffprobe", "-v", "error", "-of", "default=nw=1", "-show_entries", "format=duration:"
                    + "format_tags=title,album,artist:stream=codec_type,width,height:stream_tags=rotate:"
                    + "stream_side_data=rotation", f.getPath()));
        } catch (IOException e) {
            return null;
        }
        Facts x = new Facts();
        for (String line : out.split("\n")) {
            String k = line.substring(0, Math.max(0, line.indexOf('='))), v = line.substring(k.length() + 1);
            if (line.equals("codec_type=video")) x.video = true;
            else if (line.equals("codec_type=audio")) x.audio = true;
            else if (k.equals("width") && x.width == 0) x.width = Integer.parseInt(v);
            else if (k.equals("height") && x.height == 0) x.height = Integer.parseInt(v);
            else if (k.equals("duration") && !v.equals("N/A")) x.ms = Math.round(Double.parseDouble(v) * 1000);
            else if (k.equals("rotation")) x.rotation = (360 - Integer.parseInt(v) % 360) % 360;
            else if (k.equals("TAG:rotate")) x.rotation = Integer.parseInt(v);
            else if (k.equalsIgnoreCase("TAG:title")) x.title = v;
            else if (k.equalsIgnoreCase("TAG:album")) x.album = v;
            else if (k.equalsIgnoreCase("TAG:artist")) x.artist = v;
        }
        return x.video || x.audio ? x : null;
    }

    /** Makes a test clip with ffmpeg: a test picture (and a tone when audio) of the given length. */
    public static File clip(File out, int seconds, boolean audio) throws IOException {
        out.getParentFile().mkdirs();
        String tone = audio ? " -f lavfi -i sine=d=" + seconds : "";
        List<String> cmd = new ArrayList<>(List.of(("ffmpeg -y -v error -f lavfi -i testsrc=d=" + seconds
                + ":s=320x240:r=25" + tone + " -pix_fmt yuv420p").split(" ")));
        cmd.add(out.getPath());
        run(cmd.toArray(new String[0]));
        return out;
    }

    /** Runs a program to its end; its output, or IOException when it fails. */
    public static byte[] run(String... cmd) throws IOException {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD)
                .redirectInput(new File("/dev/null")).start();
        byte[] out = p.getInputStream().readAllBytes();
        try {
            if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": exit " + p.exitValue());
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    // ---- running the app ----

    /** Starts the manifest's launcher (MAIN/LAUNCHER) as the home screen would, and runs one turn. */
    public Activity launch() {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        turn();
        return top();
    }

    /** The activity on top, or null. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The running activities, bottom first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Screen s : stack) list.add(s.controller.get());
        return list;
    }

    /** Runs the phone until done holds; AssertionError after timeoutMs. */
    public void runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            boolean moved = turn();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("device: still waiting after " + timeoutMs + " ms; top " + top()
                        + ", workers " + workers());
            }
            if (!moved) Thread.sleep(10);
        }
    }

    /** Runs until nothing starts or ends and no worker runs for 5 s of the main looper's clock (at most 3 min). */
    public void settle() throws InterruptedException {
        runUntil(() -> calm >= 50, 180_000);
    }

    /** The app's worker threads (plain new Thread) still running. */
    public List<Thread> workers() {
        List<Thread> list = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && !before.contains(t) && t.getName().startsWith("Thread-")) list.add(t);
        }
        return list;
    }

    /** One turn: 100 ms of the main looper, the files given to the media scanner, then what the app started,
     * finished or stopped, and the videos it set. */
    private boolean turn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean moved = false;
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            if (scanned.add(path)) scan(new File(path));
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, r);
        }
        shadowOf(app).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult r : started) {
            start(r.intent, r.requestCode);
            moved = true;
        }
        List<Intent> starts = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) starts.add(0, i);
        for (Intent i : starts) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> s = services.get(name);
            if (s == null) services.put(name, s = Robolectric.buildService(load(name, Service.class), i).create());
            s.withIntent(i).startCommand(0, ++startId);
            moved = true;
        }
        Set<String> stopped = new HashSet<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        for (String name : new ArrayList<>(services.keySet())) {
            if (stopped.contains(name) || shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                moved = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller.get().isFinishing()) {
                finish(i);
                moved = true;
            }
        }
        moved |= prepareVideos();
        calm = moved || !workers().isEmpty() ? 0 : calm + 1;
        return moved;
    }

    private static <T> Class<? extends T> load(String name, Class<T> kind) {
        try {
            return Class.forName(name).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings an activity of the app to the top (the one below pauses and stops), or hands the intent on. */
    private void start(Intent intent, int requestCode) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
            c = r == null ? null : new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
        }
        // An intent for another app, or one that no activity resolves, is only recorded in
        // elsewhere; a real phone opens that app, or throws ActivityNotFoundException when nothing
        // matches.
        if (c == null || !c.getPackageName().equals(app.getPackageName())) {
            elsewhere.add(intent);
            return;
        }
        // Launch flags such as FLAG_ACTIVITY_CLEAR_TOP or SINGLE_TOP are ignored here: every start
        // pushes a new activity, unlike a real phone, which honours them.
        Screen s = new Screen();
        s.parent = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        s.requestCode = requestCode;
        if (s.parent != null) s.parent.controller.pause();
        s.controller = Robolectric.buildActivity(load(c.getClassName(), Activity.class), intent).setup();
        if (s.parent != null) s.parent.controller.stop();
        stack.add(s);
    }

    /** Ends a finished activity; on top, the one below comes back and gets its result. */
    private void finish(int i) {
        Screen s = stack.remove(i);
        if (i == stack.size()) {
            s.controller.pause();
            if (i > 0) {
                Screen below = stack.get(i - 1);
                below.controller.restart();
                Activity a = s.controller.get();
                // A result is delivered only when the finishing activity is on top and the one
                // below started it; a real phone delivers it to the caller whenever the caller
                // returns.
                if (s.requestCode >= 0 && s.parent == below) {
                    shadowOf(below.controller.get()).callOnActivityResult(s.requestCode, shadowOf(a).getResultCode(),
                            shadowOf(a).getResultIntent());
                }
                below.controller.resume();
            }
            s.controller.stop();
        }
        s.controller.destroy();
    }

    /** VideoView never prepares here: a set video is prepared as the platform would, and its listener told. */
    private boolean prepareVideos() {
        boolean moved = false;
        List<VideoView> views = new ArrayList<>();
        for (Screen s : stack) find(s.controller.get().getWindow().getDecorView(), VideoView.class, views);
        for (VideoView v : views) {
            ShadowVideoView sv = shadowOf(v);
            String path = sv.getVideoPath() != null ? sv.getVideoPath() : sv.getVideoURIString();
            // A view is prepared once per path, so setting the same path again prepares nothing; a
            // real VideoView prepares again each time a video is set.
            if (path == null || sv.getOnPreparedListener() == null || path.equals(prepared.put(v, path))) continue;
            moved = true;
            if (new File(path).isFile()) scan(new File(path));
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(path);
                mp.prepare();
            } catch (Exception e) {
                if (sv.getOnErrorListener() != null) sv.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                continue;
            }
            sv.setDuration(mp.getDuration());
            sv.getOnPreparedListener().onPrepared(mp);
        }
        return moved;
    }

    private static <T> void find(View v, Class<T> kind, List<T> out) {
        if (kind.isInstance(v)) out.add(kind.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), kind, out);
        }
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        find(root, TextView.class, views);
        for (TextView t : views) {
            if (t.isShown() && text.contentEquals(t.getText())) return t;
        }
        return null;
    }

    // ---- the screen ----

    /** Saves a PNG of the top activity with its dialogs over it (GraphicsMode NATIVE gives real pixels). */
    public File screen(File png) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c); // starts the cross-fades, which end before the picture is taken
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(c);
        Object token = top().getWindow().getAttributes().token;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            if (v == root || lp.token != token || !v.isShown()) continue;
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Math.round(lp.dimAmount * 255) << 24);
            c.save();
            // Every dialog is drawn centred, whatever its gravity or offsets; the real window
            // manager places it by its layout params.
            c.translate((b.getWidth() - v.getWidth()) / 2f, (b.getHeight() - v.getHeight()) / 2f);
            v.draw(c);
            c.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
