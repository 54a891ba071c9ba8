package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library: makes one page holder each time it is asked.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
