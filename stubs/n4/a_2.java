package n4;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

/** Adapter: GravitySnapHelper (com.github.rubensousa:gravitysnaphelper). */
public class a_2 extends GravitySnapHelper {
    public a_2(int gravity, boolean snapLastItem) {
        super(gravity, snapLastItem);
    }

    public a_2(int gravity, boolean snapLastItem, b_2 snapListener) {
        super(gravity, snapLastItem, snapListener);
    }

    /** GravitySnapHelper.SnapListener; a = onSnap. */
    public interface b_2 extends SnapListener {
        void a(int position);

        @Override
        default void onSnap(int position) {
            a(position);
        }
    }
}
