package app.viewtag;

/**
 * The owner that setViewTag keeps on a view; its caller hands it in.
 */
public interface ViewOwner {
}
