package app.comparator

import at.apa.pdfwlclient.data.model.issue.Block

/**
 * Orders the blocks of a page in reading order: top to bottom, then left to right (by their
 * top-left corner; blocks without coordinates come first).
 */
class BlockComparator : Comparator<Block> {
    override fun compare(first: Block, second: Block): Int =
        compareValuesBy(first, second, { it.blockTopLeftY ?: 0f }, { it.blockTopLeftX ?: 0f })
}
