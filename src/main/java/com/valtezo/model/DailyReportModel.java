/*
 * Mutable holder for one report row. It has an id, a name, three count strings, a selection flag,
 * eight value fields and a label field for each of them. Every field except selected is a String.
 * No constructor sets anything, so each field stays null, and selected stays false, until its
 * setter is called.
 */
package com.valtezo.model;

public class DailyReportModel {

    /**
     * Counts are kept as Strings, so any arithmetic on total, uploaded or remaining must parse
     * them first and must handle null or non-numeric text.
     */
    private String id, name, total, uploaded, remaining;

    /**
     * Stays false until setSelected is called; nothing else in this class changes it.
     */
    private boolean selected;

    /**
     * Eight value fields, each paired by name with a Lbl field on the next line, for example visit
     * with Lblvisit.
     */
    private String complaint,visit,collection,activities,order,stock,comAnalysis,pop;

    /**
     * These names start with an upper-case letter, and each setter's parameter differs only in
     * case. The setters therefore assign without this., and the parameter does not shadow the
     * field.
     */
    private String Lblcomplaint,Lblvisit,Lblcollection,Lblactivities,Lblorder,Lblstock,LblcomAnalysis,Lblpop;

    public String getLblcomplaint() {
        return Lblcomplaint;
    }

    public void setLblcomplaint(String lblcomplaint) {
        Lblcomplaint = lblcomplaint;
    }

    public String getLblvisit() {
        return Lblvisit;
    }

    public void setLblvisit(String lblvisit) {
        Lblvisit = lblvisit;
    }

    public String getLblcollection() {
        return Lblcollection;
    }

    public void setLblcollection(String lblcollection) {
        Lblcollection = lblcollection;
    }

    public String getLblactivities() {
        return Lblactivities;
    }

    public void setLblactivities(String lblactivities) {
        Lblactivities = lblactivities;
    }

    public String getLblorder() {
        return Lblorder;
    }

    public void setLblorder(String lblorder) {
        Lblorder = lblorder;
    }

    public String getLblstock() {
        return Lblstock;
    }

    public void setLblstock(String lblstock) {
        Lblstock = lblstock;
    }

    public String getLblcomAnalysis() {
        return LblcomAnalysis;
    }

    public void setLblcomAnalysis(String lblcomAnalysis) {
        LblcomAnalysis = lblcomAnalysis;
    }

    public String getLblpop() {
        return Lblpop;
    }

    public void setLblpop(String lblpop) {
        Lblpop = lblpop;
    }

    /**
     * Each value getter returns only its own field, never its label; fetch the label separately
     * through the matching getLbl method.
     */
    public String getVisit() {
        return visit;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getComAnalysis() {
        return comAnalysis;
    }

    public void setComAnalysis(String comAnalysis) {
        this.comAnalysis = comAnalysis;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUploaded() {
        return uploaded;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Returned exactly as stored: the class does not derive remaining from total and uploaded, so
     * callers must keep the three values consistent themselves.
     */
    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }
}
