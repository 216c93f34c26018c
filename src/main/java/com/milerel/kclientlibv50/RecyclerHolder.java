package com.milerel.kclientlibv50;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder; item views need no cached references.
 */
class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerHolder(@NonNull View itemView) {
        super(itemView);
    }
}
