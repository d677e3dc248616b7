/*
 * Room queries NewsItem rows by section, owner, issue or id. They also count items, set the
 * bookmark flag, and pick out rows flagged isParsedFromSectionXml.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.issue.NewsItem
import p.BaseDao

@Dao
abstract class NewsItemDao(): BaseDao<NewsItem>() {

    @Query("SELECT * FROM NewsItem WHERE sectionId=:sectionId AND owningIssueId=:owningIssueId")
    abstract fun findBySectionId(sectionId: String, owningIssueId: String): List<NewsItem>

    /**
     * The pageId argument is matched against the ownerId column.
     */
    @Query("SELECT * FROM NewsItem WHERE ownerId=:pageId AND owningIssueId=:owningIssueId")
    abstract fun findByOwnerId(pageId: String, owningIssueId: String): List<NewsItem>

    /**
     * count(id) counts only rows whose id is not NULL, and gives 0 for an issue with no items.
     */
    @Query("SELECT count(id) FROM NewsItem WHERE owningIssueId=:issueId")
    abstract fun countByIssueId(issueId: String): Int

    /**
     * Returns null unless a row with this id in this issue has isParsedFromSectionXml set to 1.
     */
    @Query("SELECT * FROM NewsItem WHERE id=:newsItemId AND isParsedFromSectionXml=1 AND owningIssueId=:issueId")
    abstract fun findParsedById(newsItemId: String, issueId: String): NewsItem?

    @Query("SELECT * FROM NewsItem WHERE owningIssueId=:issueId")
    abstract fun findByIssueId(issueId: String): List<NewsItem>

    /**
     * Not limited to one issue, so every row with this id is updated in every issue.
     */
    @Query("UPDATE NewsItem SET isBookmarked=:isBookmarked WHERE id=:newsItemId")
    abstract fun updateBookmarked(newsItemId: String, isBookmarked: Boolean)

    /**
     * Same as updateBookmarked, but only rows with isParsedFromSectionXml set to 1 change.
     */
    @Query("UPDATE NewsItem SET isBookmarked=:isBookmarked WHERE id=:newsItemId AND isParsedFromSectionXml=1")
    abstract fun updateParsedBookmarked(newsItemId: String, isBookmarked: Boolean)

    /**
     * Covers every issue; getParsedFromSectionXmlByIssue narrows the result to one.
     */
    @Query("SELECT * FROM NewsItem WHERE isParsedFromSectionXml=1")
    abstract fun getParsedFromSectionXml(): List<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE isParsedFromSectionXml=1 AND owningIssueId=:issueId")
    abstract fun getParsedFromSectionXmlByIssue(issueId: String): List<NewsItem>
}
