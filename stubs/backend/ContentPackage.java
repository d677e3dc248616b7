package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in backend (stubs/backend): the content packages of the sample issues, made in code. Each
 * issue has one zip for the issue XML, one per section (articles as XML, HTML and images) and one
 * per page (page XML with its blocks and articles, the page as a small PDF and a thumbnail), in
 * the folder that the issue XML names; a slideshow add-on is a zip of its images. Zips are built
 * once.
 */
final class ContentPackage {

    static final String SUFFIX = "_AndroidNormal";

    private final SampleData data;
    private final Map<String, byte[]> zips = new java.util.HashMap<>();

    ContentPackage(SampleData data) {
        this.data = data;
    }

    /** Path of the zip below /content/{issueId}/, in download order: issue, sections, pages. */
    static java.util.List<String> zipNames(SampleData.Issue issue) {
        java.util.List<String> names = new java.util.ArrayList<>();
        names.add(issue.directory() + "/issue_" + issue.id + SUFFIX + ".zip");
        for (SampleData.Section section : issue.sections) names.add(issue.directory() + "/section_" + section.id + SUFFIX + ".zip");
        for (String pageId : issue.pageIds) names.add(issue.directory() + "/page_" + pageId + SUFFIX + ".zip");
        return names;
    }

    /** The zip at /content/{issueId}/{name}, or null. baseUrl is this server's address, for links. */
    byte[] zip(SampleData.Issue issue, String name, String baseUrl) {
        // an issue zip needs the sizes of the others, a section zip its add-on's: built on the same thread
        synchronized (zips) {
            String key = baseUrl + issue.id + "/" + name;
            if (!zips.containsKey(key)) zips.put(key, build(issue, name, baseUrl));
            return zips.get(key);
        }
    }

    /** The bytes of all the issue's zips, the issue zip's included, as the app counts them downloaded. */
    long bytesOfAllZips(SampleData.Issue issue, String baseUrl) {
        return bytesOfZipsBut(null, issue, baseUrl);
    }

    private long bytesOfZipsBut(String left, SampleData.Issue issue, String baseUrl) {
        long sum = 0;
        for (String name : zipNames(issue)) if (!name.equals(left)) sum += zip(issue, name, baseUrl).length;
        return sum;
    }

    private byte[] build(SampleData.Issue issue, String name, String baseUrl) {
        String dir = issue.directory();
        Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        if (name.equals(dir + "/issue_" + issue.id + SUFFIX + ".zip")) {
            // the issue XML, made before its own zip, names the bytes of the others
            files.put(dir + "/issue_" + issue.id + SUFFIX + ".xml", utf8(issueXml(issue, bytesOfZipsBut(name, issue, baseUrl), baseUrl)));
        } else if (name.startsWith("addon_")) {
            boolean slideshow = false;
            for (SampleData.Article article : issue.articles()) slideshow |= name.equals("addon_" + article.id + ".zip") && "slideshow".equals(article.addOn);
            if (!slideshow) return null;
            String addonDir = name.substring(0, name.length() - 4);
            for (int i = 1; i <= 2; i++) files.put(dir + "/" + addonDir + "/" + i + ".png", png(320, 200, i == 1 ? Color.ORANGE : Color.CYAN));
            files.put(dir + "/" + addonDir + "/done", new byte[0]);
        } else {
            for (SampleData.Section section : issue.sections) {
                if (name.equals(dir + "/section_" + section.id + SUFFIX + ".zip")) {
                    files.put(dir + "/section_" + section.id + SUFFIX + ".xml", utf8(sectionXml(issue, section)));
                    for (SampleData.Article article : section.articles) {
                        files.put(dir + "/article_" + article.id + ".html", utf8(articleHtml(article)));
                        files.put(dir + "/article_" + article.id + ".png", png(320, 200, Color.LIGHT_GRAY));
                        files.put(dir + "/article_" + article.id + ".txt", utf8(article.title + "\n" + article.text));
                    }
                }
            }
            for (int p = 0; p < issue.pageIds.size(); p++) {
                String pageId = issue.pageIds.get(p);
                if (name.equals(dir + "/page_" + pageId + SUFFIX + ".zip")) {
                    files.put(dir + "/page_" + pageId + SUFFIX + ".xml", utf8(pageXml(issue, pageId, p + 1, baseUrl)));
                    files.put(dir + "/page_" + pageId + ".pdf", pdf(issue.mutation.name + " " + issue.date + " - Seite " + (p + 1)));
                    files.put(dir + "/page_" + pageId + ".png", png(140, 200, Color.WHITE));
                    // an ad page (no articles) comes with the HTML of its popover
                    if (issue.articles().stream().noneMatch(article -> article.pageId.equals(pageId))) files.put(dir + "/index.html", utf8(adHtml(issue)));
                }
            }
        }
        return files.isEmpty() ? null : zipOf(files);
    }

    private String issueXml(SampleData.Issue issue, long bytesOfAllZips, String baseUrl) {
        String dir = issue.directory();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ISSUES bytesOfAllZips=\"" + bytesOfAllZips + "\">\n");
        xml.append(" <ISSUE id=\"").append(issue.id).append("\" directory=\"").append(dir)
                .append("\" issueName=\"").append(esc(issue.mutation.name)).append("\" mutationName=\"").append(esc(issue.mutation.name))
                .append("\" mutationShortcut=\"").append(issue.mutation.shortcut).append("\" contentType=\"").append(issue.mutation.contentType)
                .append("\" bytesOfAllZips=\"").append(bytesOfAllZips).append("\" issueDate=\"").append(issue.date).append("\">\n");
        for (int p = 0; p < issue.pageIds.size(); p++) {
            String pageId = issue.pageIds.get(p);
            String chapter = "";
            for (SampleData.Section section : issue.sections) {
                for (SampleData.Article article : section.articles) if (chapter.isEmpty() && article.pageId.equals(pageId)) chapter = section.title;
            }
            xml.append("  <PAGE id=\"").append(pageId).append("\" number=\"").append(p + 1).append("\" chapter=\"").append(esc(chapter))
                    .append(chapter.isEmpty() ? "\" type=\"AD" : "")
                    .append("\" width=\"595\" height=\"842\" directory=\"").append(dir)
                    .append("\" pageXml=\"page_").append(pageId).append(SUFFIX).append(".xml\" pdf=\"page_").append(pageId)
                    .append(".pdf\" thumbnail=\"page_").append(pageId).append(".png\">\n");
            // the page's articles, for the read-aloud before the page's own zip is in
            for (SampleData.Article article : issue.articles()) if (article.pageId.equals(pageId)) newsItemXml(xml.append("  "), issue, article).append("/>\n");
            xml.append("  </PAGE>\n");
        }
        for (SampleData.Section section : issue.sections) {
            xml.append("  <SECTION id=\"").append(section.id).append("\" title=\"").append(esc(section.title)).append("\" directory=\"").append(dir)
                    .append("\" sectionXml=\"section_").append(section.id).append(SUFFIX).append(".xml\">\n");
            // the articles with their add-ons, for the reader before the section's own zip is in
            for (SampleData.Article article : section.articles) {
                newsItemXml(xml.append("  "), issue, article).append(">\n");
                addOnXml(xml, issue, article, baseUrl);
                xml.append("   </NEWSITEM>\n");
            }
            xml.append("  </SECTION>\n");
        }
        return xml.append(" </ISSUE>\n</ISSUES>\n").toString();
    }

    /** The section's articles (their add-ons came with the issue XML). */
    private String sectionXml(SampleData.Issue issue, SampleData.Section section) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SECTION id=\"" + section.id + "\" title=\"" + esc(section.title) + "\">\n");
        for (SampleData.Article article : section.articles) {
            newsItemXml(xml, issue, article).append("/>\n");
        }
        return xml.append("</SECTION>\n").toString();
    }

    /** The opening NEWSITEM tag of an article, without its end. */
    private static StringBuilder newsItemXml(StringBuilder xml, SampleData.Issue issue, SampleData.Article article) {
        return xml.append(" <NEWSITEM id=\"").append(article.id).append("\" title=\"").append(esc(article.title)).append("\" lead=\"").append(esc(article.lead))
                .append("\" pageId=\"").append(article.pageId).append("\" pageNumber=\"").append(article.pageNumber).append("\" directory=\"").append(issue.directory())
                .append("\" html=\"article_").append(article.id).append(".html\" text=\"article_").append(article.id).append(".txt\" textChars=\"").append(article.text.length())
                .append("\" sharinglink=\"\"");
    }

    private String pageXml(SampleData.Issue issue, String pageId, int pageNumber, String baseUrl) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PAGE id=\"" + pageId + "\" number=\"" + pageNumber
                + "\" pdf=\"page_" + pageId + ".pdf\">\n");
        boolean first = true;
        float top = 0.1f;
        for (SampleData.Article article : issue.articles()) {
            if (!article.pageId.equals(pageId)) continue;
            float bottom = top + 0.35f;
            xml.append(" <BLOCK type=\"TEXT\" coords=\"0.1,").append(top).append(",0.9,").append(top).append(",0.9,").append(bottom)
                    .append(",0.1,").append(bottom).append("\" firstBlock=\"").append(first).append("\" assignedNewsItem=\"").append(article.id).append("\">\n");
            addOnXml(xml, issue, article, baseUrl);
            xml.append(" </BLOCK>\n");
            // the page's article, which the PDF reader reads aloud (its add-ons are the block's)
            newsItemXml(xml, issue, article).append("/>\n");
            first = false;
            top = bottom + 0.05f;
        }
        return xml.append("</PAGE>\n").toString();
    }

    private void addOnXml(StringBuilder xml, SampleData.Issue issue, SampleData.Article article, String baseUrl) {
        if ("slideshow".equals(article.addOn)) {
            String name = "addon_" + article.id + ".zip";
            xml.append("  <ADDON id=\"A").append(article.id).append("\" type=\"slideshow\" title=\"Bilder\" directory=\"").append(issue.directory())
                    .append("/addon_").append(article.id).append("\" doneFile=\"done\" url=\"").append(baseUrl).append("content/").append(issue.id).append('/')
                    .append(name).append("\" bytesOfAddon=\"").append(zip(issue, name, baseUrl).length).append("\"/>\n");
        } else if ("video".equals(article.addOn)) {
            // the address of the video (this server serves no video file)
            xml.append("  <ADDON id=\"A").append(article.id).append("\" type=\"video\" title=\"Video\" filename=\"").append(baseUrl)
                    .append("content/").append(issue.id).append("/video_").append(article.id).append(".mp4\"/>\n");
        } else if ("weblink".equals(article.addOn)) {
            xml.append("  <ADDON id=\"A").append(article.id).append("\" type=\"weblink\" title=\"Mehr dazu\" filename=\"").append(baseUrl)
                    .append("share/").append(issue.id).append('/').append(article.id).append("\"/>\n");
        }
    }

    /** The functions the article reader calls in an article: font size (in percent) and dark mode, as the query gives them first. */
    private static final String ARTICLE_SCRIPT = "<script>var q=new URLSearchParams(location.search),size=parseInt(q.get('currentFontSize'))||100;"
            + "function fontSize(s){size=Math.max(50,Math.min(300,s));document.body.style.fontSize=size+'%';return size;}"
            + "function increaseFontSize(){return fontSize(size+10);}function decreaseFontSize(){return fontSize(size-10);}"
            + "function setDark(){document.body.style.background='#121212';document.body.style.color='#eeeeee';}"
            + "function setLight(){document.body.style.background='#ffffff';document.body.style.color='#000000';}function onPageChange(){}"
            + "window.onload=function(){fontSize(size);if(q.get('dark')=='true')setDark();};</script>";

    static String articleHtml(SampleData.Article article) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(article.title) + "</title>" + ARTICLE_SCRIPT + "</head><body><h1>"
                + esc(article.title) + "</h1><p class=\"lead\">" + esc(article.lead) + "</p><img src=\"article_" + article.id
                + ".png\" alt=\"\"><p>" + esc(article.text) + "</p>"
                + (article.addOn == null ? "" : "<p><a href=\"addon://A" + article.id + "\">" + article.addOn + "</a></p>") + "</body></html>\n";
    }

    static String adHtml(SampleData.Issue issue) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Anzeige</title></head><body><h1>Anzeige</h1><p>"
                + esc(issue.mutation.name) + " vom " + issue.date + "</p></body></html>\n";
    }

    /** A one-page A4 PDF showing the given line. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 24 Tf 60 760 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A solid placeholder image with a dark frame. */
    static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, width - 1, height - 1);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A minute of silence as 8 kHz mono WAV, the audio of the sample podcast. */
    static byte[] wav() {
        int samples = 8000 * 60;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }

    static byte[] zipOf(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
