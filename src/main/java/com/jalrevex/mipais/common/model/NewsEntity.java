package com.jalrevex.mipais.common.model;

import java.io.Serializable;

/**
 * Plain holder with public fields and no XML mapping. The image is kept as raw bytes so the object
 * can still be serialized.
 */
public class NewsEntity implements Serializable {

	private static final long serialVersionUID = -427080812108778747L;
    /** The id. */
    public Long id;
    
    /** The headline. */
    public String headline;
    
    /** The superhead. */
    public String superhead;
    
    /** The lead. */
    public String lead;
    
    /** The content. */
    public String content;
    
    /** The news url. */
    public String newsUrl;
    
    /** The source id. */
    public long sourceId;
    
    /** The section id. */
    public long sectionId;
    
    /** The detail content. */
    public String detailContent;
    
    /** The videourl. */
    public String videourl;
    
    /** The imageurl. */
    public String imageurl;
    
    /** The date. */
    public String date;
    
    /** The bitmap. */
    public byte[] bitmap;
}
