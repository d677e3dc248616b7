package backend;

/**
 * Stand-in backend (stubs/backend): the feeds that the dashboard widgets and the news ticker and
 * live-content tabs read, made from the newest sample articles: RSS 2.0 (the podcast with an audio
 * enclosure per item, the ticker with its layout type, every second item premium), the ticker's channel list and the
 * live-content channel list; the dashboard's podcast list and puzzle package; and the publisher's
 * web pages.
 */
final class Feeds {

    private Feeds() {
    }

    /** The news ticker's channels, one per regional mutation, each with its RSS feed. */
    static String newsTickerChannels(Backend backend, String baseUrl) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:mps=\"urn:mps\">\n<channel>\n");
        for (SampleData.Mutation mutation : backend.data.mutations.values()) {
            if (mutation.region == null) continue;
            xml.append("<item>\n<title>").append(ContentPackage.esc(mutation.name)).append("</title>\n<link>").append(baseUrl)
                    .append("feeds/newsticker.xml?mutation=").append(mutation.shortcut).append("</link>\n<mps:show-free-icon>true</mps:show-free-icon>\n</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** mutation, when given, keeps the feed to that mutation's newest issue. */
    static String rss(Backend backend, String kind, String mutation, String baseUrl) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\" xmlns:mps=\"urn:mps\">\n<channel>\n<title>"
                + (kind.equals("podcast") ? "Podcast" : "Nachrichten") + "</title>\n<link>" + baseUrl + "</link>\n<description>Neueste Artikel</description>\n");
        int n = 0;
        for (Object[] entry : latest(backend)) {
            SampleData.Issue issue = (SampleData.Issue) entry[0];
            SampleData.Article article = (SampleData.Article) entry[1];
            if (mutation != null && !mutation.equals(issue.mutation.shortcut)) continue;
            String link = baseUrl + "share/" + issue.id + "/" + article.id;
            xml.append("<item>\n<title>").append(ContentPackage.esc(article.title)).append("</title>\n<link>").append(link)
                    .append("</link>\n<guid>").append(link).append("</guid>\n<description>").append(ContentPackage.esc(article.lead))
                    .append("</description>\n<category>").append(ContentPackage.esc(issue.mutation.name)).append("</category>\n<pubDate>")
                    .append(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(issue.date.atStartOfDay(java.time.ZoneOffset.UTC).plusHours(6 - n)))
                    .append("</pubDate>\n<media:thumbnail url=\"").append(baseUrl).append("covers/").append(issue.id).append(".png\"/>\n");
            if (kind.equals("podcast")) {
                xml.append("<enclosure url=\"").append(baseUrl).append("feeds/audio/").append(article.id)
                        .append(".wav\" type=\"audio/wav\" length=\"480044\"/>\n<itunes:duration>00:01:00</itunes:duration>\n");
            } else if (kind.equals("newsticker")) {
                xml.append("<mps:layoutType>").append(n % 2).append("</mps:layoutType>\n");
                if (n % 2 == 1) xml.append("<mps:paid-content-type>PREMIUM_ARTICLE</mps:paid-content-type>\n");
            }
            xml.append("</item>\n");
            n++;
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** The podcast widget's list: one podcast per regional mutation, its feed and its newest cover. */
    static String podcasts(Backend backend, String baseUrl) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<podcasts>\n");
        for (Object[] entry : latest(backend)) {
            SampleData.Issue issue = (SampleData.Issue) entry[0];
            if (issue.mutation.region == null || xml.indexOf("mutation=" + issue.mutation.shortcut + "\"") >= 0) continue;
            xml.append("<podcast url=\"").append(baseUrl).append("feeds/podcast.xml?mutation=").append(issue.mutation.shortcut)
                    .append("\" imageUrl=\"").append(baseUrl).append("covers/").append(issue.id).append(".png\" episodeLabel=\"Folge\" paidContentType=\"\"/>\n");
        }
        return xml.append("</podcasts>\n").toString();
    }

    /** The offline widget's package: a puzzle page (index.html) over the newest article titles. */
    static byte[] puzzlePackage(Backend backend) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>R\u00e4tsel</title></head><body><h1>R\u00e4tsel</h1><ol>");
        for (Object[] entry : latest(backend)) {
            String title = ((SampleData.Article) entry[1]).title;
            html.append("<li>").append(ContentPackage.esc(title.charAt(0) + title.substring(1).replaceAll("[^ ]", "_"))).append("</li>");
        }
        return ContentPackage.zipOf(java.util.Map.of("index.html", html.append("</ol></body></html>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    static String liveContent(Backend backend, String baseUrl) {
        String[][] channels = {{"ticker", "Liveticker", null}, {"sport", "Sport live", "login"}};
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<channels>\n");
        for (String[] channel : channels) {
            xml.append("<channel>\n<id>").append(channel[0]).append("</id>\n");
            if (channel[2] != null) xml.append("<login_required>true</login_required>\n<not_authorized_url>").append(baseUrl).append("live/login.html</not_authorized_url>\n");
            xml.append("<description>").append(channel[1]).append("</description>\n<loc>").append(baseUrl).append("live/").append(channel[0])
                    .append(".html</loc>\n<lastmod>").append(Backend.format(backend.today())).append("</lastmod>\n</channel>\n");
        }
        return xml.append("</channels>\n").toString();
    }

    static String livePage(Backend backend, String channel, String baseUrl) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + channel + "</title></head><body><h1>"
                + (channel.equals("login") ? "Bitte melden Sie sich an" : "Live: " + channel) + "</h1><ul>");
        if (!channel.equals("login")) {
            for (Object[] entry : latest(backend)) {
                SampleData.Article article = (SampleData.Article) entry[1];
                html.append("<li><a href=\"").append(baseUrl).append("share/").append(((SampleData.Issue) entry[0]).id).append('/').append(article.id)
                        .append("\">").append(ContentPackage.esc(article.title)).append("</a></li>");
            }
        }
        return html.append("</ul></body></html>\n").toString();
    }

    /**
     * The publisher's web pages: the login page (path auth) hands user name and password, or a
     * voucher code, to the app through its MPS.checkAboUserAndLogin:// and MPS.consumeVoucher://
     * addresses; the others are plain placeholder pages.
     */
    static String webPage(String name) {
        String title = name.isEmpty() ? "Startseite" : name.substring(0, 1).toUpperCase() + name.substring(1).replace('-', ' ');
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>");
        if (name.equals("auth")) {
            html.append("<form onsubmit=\"location.href='MPS.checkAboUserAndLogin://login?aboNo='+encodeURIComponent(this.u.value)")
                    .append("+'&amp;aboPassword='+encodeURIComponent(this.p.value);return false;\">")
                    .append("<p><input name=\"u\" placeholder=\"E-Mail\"></p><p><input name=\"p\" type=\"password\" placeholder=\"Passwort\"></p>")
                    .append("<p><button>Anmelden</button></p></form>")
                    .append("<form onsubmit=\"location.href='MPS.consumeVoucher://voucher?voucherCode='+encodeURIComponent(this.c.value);return false;\">")
                    .append("<p><input name=\"c\" placeholder=\"Gutscheincode\"></p><p><button>Gutschein einlösen</button></p></form>");
        } else {
            html.append("<p>Diese Seite vertritt die Seite des Verlags.</p>");
        }
        return html.append("</body></html>\n").toString();
    }

    /** The articles of the newest active issue of each mutation, as {issue, article}. */
    private static java.util.List<Object[]> latest(Backend backend) {
        java.util.List<Object[]> entries = new java.util.ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        java.util.List<SampleData.Issue> issues = new java.util.ArrayList<>(backend.data.issues);
        issues.sort(java.util.Comparator.comparing((SampleData.Issue i) -> i.date).reversed());
        for (SampleData.Issue issue : issues) {
            if (!issue.active || !seen.add(issue.mutation.shortcut)) continue;
            for (SampleData.Article article : issue.articles()) entries.add(new Object[]{issue, article});
        }
        return entries;
    }
}
