package com.bigkoo.convenientbanner.holder;

/** Stand-in for the ConvenientBanner library: makes a Holder for each banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
