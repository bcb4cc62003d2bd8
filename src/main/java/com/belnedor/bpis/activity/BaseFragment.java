/*
 * A Fragment subclass that adds no behaviour of its own.
 */
package com.belnedor.bpis.activity;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment
{
}
