package elvelio.laser.torch;

/** State shared across the app's screens for the running process. */
public class AppState {

    /** TorchController blinks the torch while this is true. */
    public static volatile boolean blinking = false;
    public static int sessionScore = 0;
    public static int sessionLevel = 0;
}
