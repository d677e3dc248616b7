/*
 * Lists search results in a RecyclerView and highlights the search term in each header and text.
 * In GLOBAL_ARCHIVE mode the server wraps hits in <hl>…</hl> markup, which is removed and the
 * enclosed text coloured. In the other modes the first case-insensitive match of the stored query
 * is coloured. updateResults and appendResults change the list without notifying the RecyclerView,
 * so the caller has to refresh it. highlightIssue marks results read and redraws each changed row.
 */
package app.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_zentralhessen.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class SearchResultAdapter(private val searchType: SearchType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var results: MutableList<SearchResult> = ArrayList()
    private var searchQuery: String? = null
    private var itemClickListener: ((SearchResult, Int) -> Unit)? = null
    /**
     * Keeps the given list object itself, so appendResults later adds to the caller's list as
     * well.
     */
    fun updateResults(data: MutableList<SearchResult>, searchQuery: String) {
        results = data
        this.searchQuery = searchQuery
    }

    /**
     * Marks every result from that issue, not just the tapped one, and redraws each of those rows.
     */
    fun highlightIssue(issueId: String) {
        results.forEachIndexed { index, item ->
            if (item.issueId == issueId) {
                item.isRead = true
                notifyItemChanged(index)
            }
        }
    }

    fun appendResults(data: List<SearchResult>) {
        results.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false)
        return ResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: SearchResult = results[position]
        val resultHolder = holder as ResultViewHolder
        resultHolder.date.setText(item.issueDate)
        resultHolder.mutationName.setText(item.issueTitle)
        // Both branches set visibility because holders are recycled; INVISIBLE keeps the icon's
        // space in the layout.
        if (item.isRead) {
            resultHolder.statusIcon.setVisibility(View.VISIBLE)
        } else {
            resultHolder.statusIcon.setVisibility(View.INVISIBLE)
        }
        // Reports the position as of this bind.
        resultHolder.cardView.setOnClickListener { itemClickListener?.invoke(item, position) }
        this.bindHighlightedText(resultHolder.lead, resultHolder.header, item.searchText, item.searchHeader)
    }

    override fun getItemCount(): Int {
        return results.size
    }

    private fun bindHighlightedText(itemText: TextView, itemHeader: TextView, text: String, header: String) {
        if (searchType == SearchType.GLOBAL_ARCHIVE) {
            // The non-greedy .*? makes each tag pair its own match; greedy matching would merge
            // "<hl>a</hl> b <hl>c</hl>" into one match. Without DOTALL, a pair that spans a line
            // break does not match.
            val faultWrap = Pattern.compile("<hl>.*?</hl>", Pattern.CASE_INSENSITIVE)
            // Setting the raw text first means an empty string still replaces a recycled view's
            // old text.
            itemText.setText(text)
            if (text.length > 0) {
                itemText.setText(this.highlightServerMarkup(itemText.getContext(), text, faultWrap))
            }
            itemHeader.setText(header)
            if (header.length > 0) {
                itemHeader.setText(this.highlightServerMarkup(itemHeader.getContext(), header, faultWrap))
            }
        } else {
            // While searchQuery is null neither view is set; updateResults is what stores the
            // query.
            val query = searchQuery
            if (query != null) {
                // The query is quoted, so characters such as "." or "*" match literally.
                val patternMult: Pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                itemText.setText(text)
                if (text.length > 0) {
                    this.highlightFirstMatch(itemText.getContext(), itemText, text, patternMult)
                }
                itemHeader.setText(header)
                if (header.length > 0) {
                    this.highlightFirstMatch(itemHeader.getContext(), itemHeader, header, patternMult)
                }
            }
        }
    }

    /**
     * Colours only the first match. The match is copied out of the text, and find() returns the
     * earliest case-insensitive hit, so indexOf returns the same start as the matcher. For
     * example, query "rat" in "Mein Rathaus" matches "Rat", with start 5 and end 8.
     */
    private fun highlightFirstMatch(context: Context, view: TextView, text: String, pattern: Pattern) {
        val matcher = pattern.matcher(text)
        if (matcher.find()) {
            val match = matcher.group()
            // BufferType.SPANNABLE makes getText() return a Spannable, which the cast below needs.
            view.setText(text, TextView.BufferType.SPANNABLE)
            val start = text.indexOf(match)
            val end = start + match.length
            val spBG: Spannable = (view.getText() as Spannable)
            val bgSpan: BackgroundColorSpan = BackgroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.search_mark_searchterm
                )
            )
            val fontSpan: ForegroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.search_mark_searchterm_text
                )
            )
            spBG.setSpan(bgSpan, start, end, 0)
            spBG.setSpan(fontSpan, start, end, 0)
        }
    }

    // Removes the server's <hl></hl> tags and highlights the text they enclosed.
    private fun highlightServerMarkup(context: Context, text: String, pattern: Pattern): SpannableStringBuilder {
        val matchedText = StringBuffer()
        val highlighted = SpannableStringBuilder()
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            // appendReplacement writes the text since the previous match followed by the
            // replacement, so the buffer is emptied each round and its content appended to the
            // builder.
            matchedText.setLength(0)
            val match = matcher.group()
            // Removes the 4-character opening tag and the 5-character closing tag; "<hl>Wahl</hl>"
            // becomes "Wahl".
            val cleanedMatch = match.substring(4, match.length - 5)
            // quoteReplacement stops a "$" or "\" in the text from being read as a group
            // reference.
            matcher.appendReplacement(matchedText, Matcher.quoteReplacement(cleanedMatch))
            highlighted.append(matchedText.toString())
            // The cleaned match was appended last, so its span starts at the length minus its own
            // length. For "a <hl>b</hl>" the builder holds "a b", start is 2 and end is 3.
            val start = highlighted.length - cleanedMatch.length
            val bgSpan: BackgroundColorSpan = BackgroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.search_mark_searchterm
                )
            )
            val fontSpan: ForegroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.search_mark_searchterm_text
                )
            )
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended in later rounds does not
            // extend this span.
            highlighted.setSpan(bgSpan, start, highlighted.length, 33)
            highlighted.setSpan(fontSpan, start, highlighted.length, 33)
        }
        // appendTail adds the text after the last match; with no tags at all it adds the whole
        // input without highlights.
        matchedText.setLength(0)
        matcher.appendTail(matchedText)
        highlighted.append(matchedText.toString())
        return highlighted
    }

    fun setOnItemClickListener(listener: ((SearchResult, Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Looks up every view once per holder; onBindViewHolder fills them.
     */
    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView
        val mutationName: TextView
        val date: TextView
        val lead: TextView
        val header: TextView
        val statusIcon: ImageView

        init {
            cardView = itemView.findViewById(R.id.search_cardview)
            mutationName = itemView.findViewById(R.id.search_mutationname)
            header = itemView.findViewById(R.id.search_header)
            date = itemView.findViewById(R.id.search_date)
            lead = itemView.findViewById(R.id.search_lead)
            statusIcon = itemView.findViewById(R.id.search_statusicon)
        }
    }
}
