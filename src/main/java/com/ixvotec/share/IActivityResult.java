package com.ixvotec.share;

/**
 * Marks a share target that takes part in activity results.
 */
public interface IActivityResult {
}
