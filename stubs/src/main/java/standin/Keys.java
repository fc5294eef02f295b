// Stand-in host part: the modifier keys the client input holds (Screen.hasShiftDown / hasControlDown / hasAltDown read these).
package standin;

public final class Keys {
    public static boolean shift, ctrl, alt;

    private Keys() {
    }
}
