/*
 * Plain container tying a Page to position, size, zoom and offset values, with no logic of its
 * own. The two constructors differ only in whether offsetRightPage is supplied; the shorter one
 * leaves it at 0.0. Several accessors use short names: getW1/getW2 map to width1/width2,
 * getH1/getH2 to height1/height2, getL/getT to left/top, and getzX/getzY to zoomX/zoomY. Every
 * value is stored exactly as passed.
 */
package at.apa.pdfwlclient.data.model;

import at.apa.pdfwlclient.data.model.issue.Page;

public class DialogPositionObject {
    private Page page;
    private double absolutePosX;
    private double absolutePosY;
    private double width1;
    private double width2;
    private double height1;
    private double height2;
    private double offsetRightPage;
    /**
     * zoomY is declared and taken by both constructors before zoomX. Callers must pass the Y zoom
     * first; swapping the two doubles compiles without complaint.
     */
    private double zoomY;
    private double zoomX;
    private double offsetX;
    private double offsetY;
    /**
     * left and top are ints while every other measurement is a double, so callers must round or
     * truncate before constructing.
     */
    private int left;
    private int top;

    /**
     * Full form: offsetRightPage is the final parameter, after left and top, even though it is
     * stored in the field list ahead of the zoom values.
     */
    public DialogPositionObject(Page page, double absolutePosX, double absolutePosY, double width1, double width2, double height1, double height2, double zoomY, double zoomX, double offsetX, double offsetY, int left, int top, double offsetRightPage) {
        this.page = page;
        this.absolutePosX = absolutePosX;
        this.absolutePosY = absolutePosY;
        this.width1 = width1;
        this.width2 = width2;
        this.height1 = height1;
        this.height2 = height2;
        this.zoomY = zoomY;
        this.zoomX = zoomX;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.left = left;
        this.top = top;
        this.offsetRightPage = offsetRightPage;
    }

    /**
     * Omits offsetRightPage, which therefore stays 0.0 until setOffsetRightPage is called.
     */
    public DialogPositionObject(Page page, double absolutePosX, double absolutePosY, double width1, double width2, double height1, double height2, double zoomY, double zoomX, double offsetX, double offsetY, int left, int top) {
        this.page = page;
        this.absolutePosX = absolutePosX;
        this.absolutePosY = absolutePosY;
        this.width1 = width1;
        this.width2 = width2;
        this.height1 = height1;
        this.height2 = height2;
        this.zoomY = zoomY;
        this.zoomX = zoomX;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.left = left;
        this.top = top;
    }

    public double getAbsolutePosX() {
        return absolutePosX;
    }

    public void setAbsolutePosX(double absolutePosX) {
        this.absolutePosX = absolutePosX;
    }

    public double getAbsolutePosY() {
        return absolutePosY;
    }

    public void setAbsolutePosY(double absolutePosY) {
        this.absolutePosY = absolutePosY;
    }

    /**
     * getH1 reads height1. getH2 reads height2, the second, independent height.
     */
    public double getH1() {
        return height1;
    }

    public void setH1(double height) {
        this.height1 = height;
    }

    public double getH2() {
        return height2;
    }

    public void setH2(double height2) {
        this.height2 = height2;
    }

    /**
     * getL and getT return the int left and top values, not the double absolute positions.
     */
    public int getL() {
        return left;
    }

    public void setL(int left) {
        this.left = left;
    }

    public double getOffsetRightPage() {
        return offsetRightPage;
    }

    public void setOffsetRightPage(double offsetRightPage) {
        this.offsetRightPage = offsetRightPage;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public int getT() {
        return top;
    }

    public void setT(int top) {
        this.top = top;
    }

    public double getW1() {
        return width1;
    }

    public void setW1(double width) {
        this.width1 = width;
    }

    public double getW2() {
        return width2;
    }

    public void setW2(double width2) {
        this.width2 = width2;
    }

    /**
     * getzX returns zoomX and getzY returns zoomY; they follow the short-name style of the other
     * accessors.
     */
    public double getzX() {
        return zoomX;
    }

    public void setzX(double zoomX) {
        this.zoomX = zoomX;
    }

    public double getzY() {
        return zoomY;
    }

    public void setzY(double zoomY) {
        this.zoomY = zoomY;
    }

}
