package app.livecontent

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// APAWlApp is not in the build yet (compile-excludes.txt): a plain Application hosts the parser
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveContentXmlParserTest {

    @Test
    fun parsesEachChannelWithItsFields() {
        val xml = """
            <channels>
              <channel><id>ticker</id><description>News ticker</description><loc>http://127.0.0.1/live/ticker</loc><lastmod>2026-12-01</lastmod></channel>
              <channel><id>sport</id><login_required>false</login_required><not_authorized_url>http://127.0.0.1/login</not_authorized_url><loc>http://127.0.0.1/live/sport</loc></channel>
            </channels>
        """.trimIndent()

        val channels = LiveContentXmlParser().parse(xml)

        assertEquals(
            listOf(
                LiveContentChannel("ticker", false, "", "News ticker", "http://127.0.0.1/live/ticker", "2026-12-01"),
                // the element's presence marks a channel as login required, whatever its text
                LiveContentChannel("sport", true, "http://127.0.0.1/login", "", "http://127.0.0.1/live/sport", ""),
            ),
            channels,
        )
    }
}
