package com.mitevia.mitevia.menu;

import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusContent;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMedia;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule;

import java.util.ArrayList;

/**
 *Modelo con los datos importantes para compartir.
 *Cuenta con el método setSource con 2 sobrecargas para que pueda ser llamado desde cualquier fragment.
 *El metodo setSource determina el modo en el que se obtienen los datos, dependiendo del tipo de noticia.
 #Para crear una instancia del modelo es necesario llamar a los metodos constructor y setSource en ese orden.
 ****************************/

public class ADCompartirDatos {

    private String _titulo;          //Titulo principal
    private String _resumen;         //Complementa al titulo
    private String _urlNota;         //Url de la noticia
    private Object _adjunto;         //Portada de la noticia
    private String _urlImagen;       //Url de la imagen de portada
    private String _prefijo;         //Antes del titulo, si un inicio de frase es necesario, Opcional
    private MDCamusCatalogEnums.MDContentType _tipoNoticia; //Aquellos atributos que quisieras considerar inicializar opcionales


    /**
     * Método utilizado para pasar datos si la nota viene como Module.
     * @param noticia   Objeto tipo module en el que ira la nota a compartir
     */
    public void setSource(MDCamusModule noticia){
        // A null module leaves every field as it was.
        if(noticia != null) {
            _titulo = noticia.getmTitle();
            _resumen = noticia.getmAbstract();
            // A slug that is already an absolute http or https URL is kept as it is. Any other slug gets the
            // www host prepended. Without a content module the URL is "". When a content module is
            // present its slug must not be null.
            _urlNota = noticia.getmContentModule() != null ? (noticia.getmContentModule().getmSlug().contains("http://")
                    || noticia.getmContentModule().getmSlug().contains("https://")) ?
                    noticia.getmContentModule().getmSlug() : "http://www.example-news.example" + noticia.getmContentModule().getmSlug() : "";
            _adjunto = null;
            if (noticia.getmMedia() != null) {
                // Without media, _urlImagen keeps its previous value.
                _urlImagen = noticia.getmMedia().getmUrl();
            }
            // This prefix has no trailing space, unlike the one set by the Content overload.
            _prefijo = "Example News -";
        }
    }

    /**
     * Método utilizado para pasar datos si la nota fue homologada a Content.
     * @param nota   Objeto tipo content en el que ira la nota a compartir
     */
    public void setSource(MDCamusContent nota){
        // nota must not be null. If it has no type, no field other than _tipoNoticia is set.
        _tipoNoticia = nota.getmType();
        if(_tipoNoticia != null) {
            // Title fallback order is head title, then title note content, then "Example News".
            _titulo = nota.getmHead() == null || nota.getmHead().getmTitle() == null ?
                    (nota.getmTitleNote() == null || nota.getmTitleNote().getmContent() == null ? "Example News" : nota.getmTitleNote().getmContent())
                    : nota.getmHead().getmTitle();
            _resumen = nota.getmHead() != null ? nota.getmHead().getmSummary() : null;
            _urlNota = nota.getmSlug() != null ? nota.getmSlug() : "";

            if(!_urlNota.isEmpty()){

                if(!_urlNota.contains("http://www.example-news.example") &&
                        !_urlNota.contains("http://") &&
                        !_urlNota.contains("https://")){

                     _urlNota = "https://www.example-news.example" + _urlNota;
                }else{
                    _urlNota = nota.getmSlug();
                }
            }

            _adjunto = null;
            String brokenUrl = "http://www.example-news.example/static/ExampleNews/images/default_mobiles/img_default_red.png";
            // The image comes from the first media entry, or else from the first head media entry.
            // A null first entry gives the default image. When both lists are empty, the previous
            // value stays.
            if(nota.getmMedias() != null && !nota.getmMedias().isEmpty()) {
                if(nota.getmMedias().get(0) != null) {
                    _urlImagen = nota.getmMedias().get(0).getmUrl();
                }else{
                    _urlImagen = brokenUrl;
                }
            } else{
                if(nota.getmHead() != null && nota.getmHead().getmMediaContent() != null && !nota.getmHead().getmMediaContent().isEmpty()) {
                    if(nota.getmHead().getmMediaContent().get(0) != null)
                        _urlImagen = nota.getmHead().getmMediaContent().get(0).getmUrl();
                    else{
                        _urlImagen = brokenUrl;
                    }
                }
            }
            _prefijo = "Example News - ";
        }
    }

    public String titulo(){
        return this._titulo;
    }

    public String resumen(){
        return this._resumen;
    }

    public String urlCompartir(){
        return this._urlNota;
    }

    public Object adjunto(){
        return this._adjunto;
    }

    public String urlImagen(){
        return this._urlImagen;
    }

    public String prefijo(){
        return this._prefijo;
    }

    public String decripcion(){
        String desc = "----------Compartir datos----------\n";
        desc += "Titulo: " + _titulo;
        desc += "\nResumen: " + _resumen;
        desc += "\nUrlNota: " + _urlNota;
        desc += "\nUrlImage: " + _urlImagen;
        desc += "\nPrefijo: " + _prefijo;
        return desc;
    }

    public MDCamusCatalogEnums.MDContentType tipoNoticia(){
        return _tipoNoticia;
    }

}
