// Stand-in for android.arch.lifecycle.LifecycleOwner (Android Architecture Components), which is not
// served here. The support library's SupportActivity implements it, so it must exist for javac and for
// Glide 3 to load FragmentActivity; nothing in the app calls through it.
package android.arch.lifecycle;

/**
 * Declares nothing, while the real interface declares getViewModelStore().
 */
public interface LifecycleOwner {
}
