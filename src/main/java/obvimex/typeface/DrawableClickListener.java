/*
 * Callback type that CustomEditText uses to report which drawable was tapped.
 */
package obvimex.typeface;

/**
 * Called when a compound drawable of a CustomEditText is tapped.
 */
public interface DrawableClickListener {

    enum DrawablePosition { RIGHT }

    void onClick(DrawablePosition target);
}
