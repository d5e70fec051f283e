package com.ellevan.base.ui.mvp

import com.ellevan.base.ui.core.IBaseBehave

/**
 * MVPアーキ：ビュー
 */
interface IBaseView: IBaseBehave
