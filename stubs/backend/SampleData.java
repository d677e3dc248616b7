package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (stubs/backend): the sample data it serves, built in code at start: two
 * regions, three mutations, a few issues over the last days with sections, pages and articles, the
 * shelf and dashboard configs, two subscription users and two vouchers.
 */
final class SampleData {

    static final class Region {
        final String shortcut, name, group;
        final boolean isDefault;

        Region(String shortcut, String name, String group, boolean isDefault) {
            this.shortcut = shortcut;
            this.name = name;
            this.group = group;
            this.isDefault = isDefault;
        }
    }

    static final class Mutation {
        final String shortcut, name, region, contentType;
        final boolean free;

        Mutation(String shortcut, String name, String region, String contentType, boolean free) {
            this.shortcut = shortcut;
            this.name = name;
            this.region = region;
            this.contentType = contentType;
            this.free = free;
        }
    }

    static final class Article {
        final int id;
        final String title, lead, text, pageId, sectionId;
        final int pageNumber;
        /** "slideshow", "weblink", "video" or null */
        final String addOn;

        Article(int id, String title, String lead, String text, String pageId, int pageNumber, String sectionId, String addOn) {
            this.id = id;
            this.title = title;
            this.lead = lead;
            this.text = text;
            this.pageId = pageId;
            this.pageNumber = pageNumber;
            this.sectionId = sectionId;
            this.addOn = addOn;
        }
    }

    static final class Section {
        final String id, title;
        final List<Article> articles = new ArrayList<>();

        Section(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    static final class Issue {
        final int id;
        final Mutation mutation;
        final LocalDate date;
        /** id of the issue this one replaces (a corrected edition), or 0 */
        final int replaces;
        final List<Section> sections = new ArrayList<>();
        final List<String> pageIds = new ArrayList<>();
        boolean active = true;
        /** a sub-issue's own name and the bundle it belongs to (not shown on shelves), or null */
        String partName;
        Issue partOf;
        final List<Issue> subIssues = new ArrayList<>();

        Issue(int id, Mutation mutation, LocalDate date, int replaces) {
            this.id = id;
            this.mutation = mutation;
            this.date = date;
            this.replaces = replaces;
        }

        String directory() {
            return date.toString().replace("-", "") + "_" + mutation.shortcut + (partOf == null ? "" : "_" + id);
        }

        List<Article> articles() {
            List<Article> all = new ArrayList<>();
            for (Section section : sections) all.addAll(section.articles);
            return all;
        }
    }

    static final class User {
        final String id, username, password, displayName;
        final boolean subscription;

        User(String id, String username, String password, String displayName, boolean subscription) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.displayName = displayName;
            this.subscription = subscription;
        }
    }

    static final class Voucher {
        final String code, name;
        final LocalDate from, until;
        /** a voucher for one issue only, rather than for the issues of a period */
        final boolean forOneIssue;

        Voucher(String code, String name, LocalDate from, LocalDate until, boolean forOneIssue) {
            this.code = code;
            this.name = name;
            this.from = from;
            this.until = until;
            this.forOneIssue = forOneIssue;
        }
    }

    /** A shelf row or dashboard widget: which mutations it shows, and only the newest issue of each or all. */
    static final class ShelfConfig {
        final int id, order, pageSize;
        final String key, title, queryMode;
        final List<String> mutations;

        ShelfConfig(int id, String key, int order, int pageSize, String title, String queryMode, List<String> mutations) {
            this.id = id;
            this.key = key;
            this.order = order;
            this.pageSize = pageSize;
            this.title = title;
            this.queryMode = queryMode;
            this.mutations = mutations;
        }
    }

    final List<Region> regions = new ArrayList<>();
    final Map<String, Mutation> mutations = new LinkedHashMap<>();
    final List<Issue> issues = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<Voucher> vouchers = new ArrayList<>();
    final List<ShelfConfig> shelfRows = new ArrayList<>();
    final List<ShelfConfig> widgets = new ArrayList<>();

    private static final String[][] TOPICS = {
            {"Stadtrat beschließt neuen Radweg", "Der Radweg entlang der Lahn wird bis zum Sommer verlängert."},
            {"Handballverein gewinnt das Derby", "Vor ausverkaufter Halle siegt die Mannschaft knapp mit einem Tor."},
            {"Neue Buslinie startet am Montag", "Die Linie verbindet den Bahnhof mit dem Klinikum im Takt von zwanzig Minuten."},
            {"Wochenmarkt zieht auf den Kirchplatz", "Während der Bauarbeiten stehen die Stände ab sofort in der Altstadt."},
            {"Theater zeigt eine neue Komödie", "Das Ensemble probt seit Wochen für die Premiere am Freitag."},
            {"Schule erhält neue Tablets", "Der Förderverein hat die Geräte für zwei Klassen gespendet."},
            {"Feuerwehr übt im Gewerbegebiet", "Rund sechzig Einsatzkräfte probten die Rettung aus einer Lagerhalle."},
            {"Bibliothek verlängert die Öffnungszeiten", "Samstags ist die Stadtbibliothek nun bis sechzehn Uhr geöffnet."},
    };

    /**
     * The products the app sells through the app store: id and type (as the backend lists them),
     * then the store's name, description, price in euro micros and billing period (subscriptions).
     */
    static final String[][] PRODUCTS = {
            {"abo_monat", "SUBSCRIPTION", "Digital-Abo", "Alle Ausgaben und Artikel, monatlich kündbar", "9990000", "P1M"},
            {"ausgabe_einzeln", "ISSUE", "Einzelausgabe", "Eine Ausgabe der Zeitung", "1490000", ""},
    };

    SampleData(LocalDate today) {
        regions.add(new Region("NORD", "Region Nord", "MITTE", true));
        regions.add(new Region("SUED", "Region Süd", "MITTE", false));
        mutations.put("ZN", new Mutation("ZN", "Zeitung Nord", "NORD", "PDF", false));
        mutations.put("ZS", new Mutation("ZS", "Zeitung Süd", "SUED", "PDF", false));
        mutations.put("MAG", new Mutation("MAG", "Wochenend-Magazin", null, "PDF", true));

        int topic = 0;
        int[][] plan = {{1001, 2}, {1002, 1}, {1003, 0}, {2001, 1}, {2002, 0}, {3001, 0}};
        String[] mutationOf = {"ZN", "ZN", "ZN", "ZS", "ZS", "MAG"};
        for (int i = 0; i < plan.length; i++) {
            topic = addIssue(new Issue(plan[i][0], mutations.get(mutationOf[i]), today.minusDays(plan[i][1]), 0), topic);
        }
        // a corrected edition of today's northern issue, which replaces 1003 on the shelf
        addIssue(new Issue(1004, mutations.get("ZN"), today, 1003), 0);
        issue(1003).active = false;
        // older northern issues (pages only) for the archive, and two parts of yesterday's one
        for (int days = 3; days <= 15; days++) addPages(new Issue(1100 + days, mutations.get("ZN"), today.minusDays(days), 0));
        String[] parts = {"Lokalteil", "Sportbeilage"};
        for (int i = 0; i < parts.length; i++) {
            Issue part = addPages(new Issue(10021 + i, mutations.get("ZN"), today.minusDays(1), 0));
            part.partName = "Zeitung Nord " + parts[i];
            part.partOf = issue(1002);
            issue(1002).subIssues.add(part);
        }

        users.add(new User("u1", "abo@example.org", "abo123", "Anna Abo", true));
        users.add(new User("u2", "free@example.org", "free123", "Felix Frei", false));
        vouchers.add(new Voucher("WOCHE7", "Zwei Wochen gratis", today.minusDays(7), today.plusDays(7), false));
        vouchers.add(new Voucher("EINZEL1", "Eine Ausgabe gratis", null, null, true));

        shelfRows.add(new ShelfConfig(1, "latest", 1, 10, "Aktuelle Ausgaben", "LATEST", List.of("ZN", "ZS", "MAG")));
        shelfRows.add(new ShelfConfig(2, "archive", 2, 20, "Archiv", "ALL", List.of("ZN", "ZS")));
        shelfRows.add(new ShelfConfig(3, "magazines", 3, 5, "Magazine", "ALL", List.of("MAG")));
        widgets.add(new ShelfConfig(1, "latestissues_oneissue", 1, 3, "Neueste Ausgaben", "LATEST", List.of("ZN", "ZS", "MAG")));
        widgets.add(new ShelfConfig(2, "latestissues_magazine", 2, 1, "Magazin", "LATEST", List.of("MAG")));
    }

    /** Two sections of two articles each over three pages; returns the next topic index. */
    private int addIssue(Issue issue, int topic) {
        String[] sectionTitles = {"Lokales", "Sport und Kultur"};
        int articleId = issue.id * 10;
        for (int p = 1; p <= 3; p++) issue.pageIds.add(issue.id + "0" + p);
        for (int s = 0; s < 2; s++) {
            Section section = new Section(issue.id + "S" + (s + 1), sectionTitles[s]);
            for (int a = 0; a < 2; a++) {
                String[] t = TOPICS[topic++ % TOPICS.length];
                int page = Math.min(s * 2 + a, 2);
                String text = t[1] + " " + issue.mutation.name + " berichtet am " + issue.date + ": " + t[0]
                        + ". Weitere Einzelheiten stehen in der Ausgabe vom " + issue.date + ".";
                String addOn = a == 0 && s == 0 ? "slideshow" : a == 1 && s == 1 ? "weblink" : a == 1 ? "video" : null;
                section.articles.add(new Article(++articleId, t[0], t[1], text, issue.pageIds.get(page), page + 1, section.id, addOn));
            }
            issue.sections.add(section);
        }
        // the free magazine ends with an ad page, which has no articles
        if (issue.mutation.free) issue.pageIds.add(issue.id + "04");
        issues.add(issue);
        return topic;
    }

    /** An issue of two pages without articles. */
    private Issue addPages(Issue issue) {
        for (int p = 1; p <= 2; p++) issue.pageIds.add(issue.id + "0" + p);
        issues.add(issue);
        return issue;
    }

    Issue issue(int id) {
        for (Issue issue : issues) if (issue.id == id) return issue;
        return null;
    }
}
