package com.syrilor.smartalbum.model;

/**
 * An album's image count and its cover picture.
 */
public class AlbumSize extends com.syrilor.dharshudigibooksalem.model.AlbumSize {
}
