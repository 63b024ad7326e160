package ads;

/**
 * Constant holder; the value is inlined into callers at compile time.
 */
public final class LayoutIds {
    // layout resource id
    public static final int bannerLayoutId = 2131558428;
}
