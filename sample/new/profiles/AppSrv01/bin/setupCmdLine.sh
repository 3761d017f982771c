#!/bin/sh
WAS_CELL=cell01
WAS_NODE=node01
