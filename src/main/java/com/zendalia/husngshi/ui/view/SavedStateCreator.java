/*
 * Creator callbacks that rebuild LazyViewPager saved state from a parcel, using the supplied class
 * loader, and allocate typed arrays. Each interface method only delegates to a public helper that
 * does the same job.
 */
package com.zendalia.husngshi.ui.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements
                ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {
                @Override
                public LazyViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return createSavedState(in, loader);
                }

                @Override
                public LazyViewPager.SavedState[] newArray(int size) {
                    return newSavedStateArray(size);
                }

				public LazyViewPager.SavedState createSavedState(Parcel in,
						ClassLoader loader) {
					return new LazyViewPager.SavedState(in, loader);
				}

				public LazyViewPager.SavedState[] newSavedStateArray(int size) {
					// Returns an array of nulls for the caller to fill.
					return new LazyViewPager.SavedState[size];
				}
            };
