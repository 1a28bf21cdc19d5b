package com.vallevik.store.model;

import com.vallevik.model.StickerPack;

import java.util.ArrayList;

/**
 * What the store's home page shows: banners, sticker packs and app collections.
 */
public class HomePageData {
    public ArrayList<Banner> banners;
    public ArrayList<StickerPack> stickerPacks;
    public ArrayList<AppCollection> appCollections;
}
