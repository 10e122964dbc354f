package com.ralrario.matarobus.model;

/**
 * An incident of the service as the API sends it, in Spanish and Catalan, with an image URL.
 */
public class Incident {

    private String title_es;
    private String title_ca;
    private String text_es;
    private String text_ca;
    private String imagen;

    public String getTitle_es() {
        return title_es;
    }

    public String getTitle_ca() {
        return title_ca;
    }

    public String getText_es() {
        return text_es;
    }

    public String getText_ca() {
        return text_ca;
    }

    public String getImagen() {
        return imagen;
    }
}
