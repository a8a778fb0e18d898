/*
 * Wraps a list of TbkUserAccountStatement entries under statements, which its getter returns as
 * stored, without copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TbkUserAccountStatement;

import java.util.List;

public class TbkUserAccountStatementListResponse {

    private List<TbkUserAccountStatement> statements;

    public List<TbkUserAccountStatement> getStatements() {
        return statements;
    }
}
