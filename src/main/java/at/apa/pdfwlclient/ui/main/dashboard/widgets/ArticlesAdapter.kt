/*
 * Splits a list of top articles into pages for a RecyclerView, where each adapter item is one page
 * holding as many article rows as fit into pageHeight. When the adapter is attached, paginate
 * measures every article row at pageWidth using one reusable binding and stores start/end index
 * ranges in pageRanges. getItemCount and onBindViewHolder read those ranges, and each bind
 * inflates one row per article into the page container, which onViewRecycled empties again. Until
 * attachment has run pagination, the item count is zero.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import at.apa.pdfwlclient.data.model.api.TopArticlesResponse

import app.util.DateFormatter

import app.databinding.TopArticleItemBinding
import app.databinding.TopArticlePageItemBinding

class ArticlesAdapter(
    private val dateUtil: DateFormatter,
    private val pageWidth: Int,
    private val pageHeight: Int,
    private val articles: List<TopArticlesResponse>,
    private val onItemClick: (TopArticlesResponse) -> Unit
) : RecyclerView.Adapter<ArticlesAdapter.ArticleViewHolder>() {

    //list of pairs of first index (inclusive) and end index (exclusive) of articles that are shown on each adapter page
    private val pageRanges = mutableListOf<Pair<Int, Int>>()

    /**
     * Sets isReadable on every article whose issueId, as a string, equals issueId; no match or
     * several matches are both handled.
     */
    fun setArticleReadable(issueId: String, readable: Boolean) {
        articles.filter { it.issueId.toString() == issueId }.forEach { it.isReadable = readable }
    }

    inner class ArticleViewHolder(val binding: TopArticlePageItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * rank is shown exactly as passed, so callers decide whether it is 0- or 1-based.
     */
    private fun bindArticle(binding: TopArticleItemBinding, rank: Int, article: TopArticlesResponse) {
        binding.toparticleRank.text = rank.toString()
        binding.toparticleTitle.text = article.newsItemTitle
        binding.toparticleIssueInfo.text = "${article.issueName}, ${dateUtil.format(article.issueDate)}"
    }

    private fun inflateArticleBinding(parent: ViewGroup): TopArticleItemBinding =
        TopArticleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    // splits the articles into pages whose measured heights fit into pageHeight
    private fun paginate(parent: ViewGroup) {
        //use one binding for measurements
        val articleBinding = inflateArticleBinding(parent)

        // Index of the article being measured; after the increment it is the exclusive end for the
        // current page.
        var idx = 0
        var pageRangeStartIdx = 0
        // Height still free on the current page, reset to pageHeight whenever a new page starts.
        var freeSpace = pageHeight

        val widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY)
        articles.forEach { article ->
            val pos = idx++
            bindArticle(articleBinding, pos, article)
            // Width is exact so text wraps as it will on the page; a height spec of 0 is
            // UNSPECIFIED, so the row takes its natural height.
            articleBinding.root.measure(widthSpec, 0)
            val height =
                articleBinding.root.measuredHeight + ((articleBinding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            // A page only breaks if it already holds an article, so a row taller than pageHeight
            // gets a page of its own. Example: pageHeight 1000 with rows of 400 each: the third
            // row meets freeSpace 200, so (0,2) is stored and a new page starts at 2.
            if (height > freeSpace && pos > pageRangeStartIdx) {
                pageRanges.add(pageRangeStartIdx to pos)
                pageRangeStartIdx = pos
                freeSpace = pageHeight
            }
            // The last article closes the final page with idx, which is already one past pos; an
            // empty list stores no pages.
            if (pos == articles.lastIndex) {
                pageRanges.add(pageRangeStartIdx to idx)
            }
            freeSpace -= height
        }
    }

    override fun getItemCount() = pageRanges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ArticleViewHolder(
            TopArticlePageItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Ranks continue across pages: on a page with range (2,4), index 0 gets rank 3.
     */
    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        articles.subList(pageRanges[position].first, pageRanges[position].second)
            .forEachIndexed { index, article ->
                val searchResultBinding = inflateArticleBinding(holder.binding.root)
                bindArticle(searchResultBinding, index + pageRanges[position].first + 1, article)
                searchResultBinding.root.setOnClickListener { onItemClick(article) }
                holder.binding.root.addView(searchResultBinding.root)
            }
    }

    override fun onViewRecycled(holder: ArticleViewHolder) {
        super.onViewRecycled(holder)
        // Without this, a reused page container would keep the previous page's rows next to the
        // new ones.
        holder.binding.root.removeAllViews()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The root view serves as the inflation parent so the rows get layout params, including
        // the top margin that paginate reads.
        paginate(recyclerView.rootView as ViewGroup)
    }
}
