package app.comparator;

import java.util.Comparator;

import at.apa.pdfwlclient.data.model.issue.Block;

/**
 * Reading order of the blocks on a page: top to bottom, then left to right.
 */
public class BlockComparator implements Comparator<Block> {

    private static float valueOf(Float value) {
        return value == null ? 0f : value;
    }

    @Override
    public int compare(Block first, Block second) {
        int byRow = Float.compare(valueOf(first.getBlockTopLeftY()), valueOf(second.getBlockTopLeftY()));
        return byRow != 0 ? byRow : Float.compare(valueOf(first.getBlockTopLeftX()), valueOf(second.getBlockTopLeftX()));
    }
}
