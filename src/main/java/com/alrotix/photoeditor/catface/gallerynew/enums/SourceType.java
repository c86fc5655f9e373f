package com.alrotix.photoeditor.catface.gallerynew.enums;

/**
 * Kinds of pages the picker can offer.
 */
public enum SourceType {
    Gallery, Photo, Video
}
