package com.drasania.ui;

/**
 * 交易所说吧的"新闻"页：与FenxiFragment同为新闻接口的文章列表，直接沿用
 */
public class NewsFragment extends FenxiFragment {
}
